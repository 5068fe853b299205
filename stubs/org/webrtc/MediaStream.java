/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

/** A remote stream; the stand-in receives none, so it is only named by observer callbacks. */
public class MediaStream {
}
