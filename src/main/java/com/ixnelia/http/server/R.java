package com.ixnelia.http.server;

public final class R {

    private R() {
    }
}
