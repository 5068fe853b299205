/*
 * Serves HTTP responses over Netty for two kinds of targets. Paths under /storage are streamed
 * from the device file system, with byte-range and If-Modified-Since support. Every other URI is
 * read from the app's bundled assets under a web folder. handleRequest picks the branch from the
 * decoded request path, and serveFile and serveResource each either answer 304 with an empty body
 * or write a header-only response followed by the body. Content types come from two MIME lookups
 * that fall back from the platform map to MimeTypes and then to a fixed default.
 */
package app.download;

import static io.netty.handler.codec.http.HttpHeaderNames.ACCEPT_RANGES;
import static io.netty.handler.codec.http.HttpHeaderNames.CACHE_CONTROL;
import static io.netty.handler.codec.http.HttpHeaderNames.CONNECTION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_DISPOSITION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_LENGTH;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_RANGE;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_TYPE;
import static io.netty.handler.codec.http.HttpHeaderNames.DATE;
import static io.netty.handler.codec.http.HttpHeaderNames.IF_MODIFIED_SINCE;
import static io.netty.handler.codec.http.HttpHeaderNames.LAST_MODIFIED;
import static io.netty.handler.codec.http.HttpHeaderNames.RANGE;
import static io.netty.handler.codec.http.HttpHeaderValues.BYTES;
import static io.netty.handler.codec.http.HttpHeaderValues.KEEP_ALIVE;
import static io.netty.handler.codec.http.HttpResponseStatus.OK;
import static io.netty.handler.codec.http.HttpResponseStatus.PARTIAL_CONTENT;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_1;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixnelia.http.server.router.RouterHandler;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.DefaultFileRegion;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpChunkedInput;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.stream.ChunkedStream;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class StaticFileHandler extends BaseHandler {

    /**
     * Context whose AssetManager supplies the bundled web resources.
     */
    public final Context appContext;

    /**
     * Router factory; each newHandler call builds a separate StaticFileHandler around the one
     * stored Context.
     */
    public static class Factory implements RouterHandler.HandlerFactory {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public RouterHandler newHandler() {
            return new StaticFileHandler(context);
        }
    }

    public StaticFileHandler(Context context) {
        this.appContext = context;
    }

    /**
     * Opens the asset at "web" plus the given path, so "/app.js" becomes "web/app.js". If that
     * open throws, it opens "web/index.html" instead, and an IOException from that second open
     * propagates to the caller. The path is appended as given, so it must start with a slash.
     */
    public final InputStream openWebResource(String path) throws IOException {
        AssetManager assets = appContext.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open("web" + path);
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = assets.open("web" + "/index.html");
        }
        return inputStream;
    }

    /**
     * Takes everything after the last dot as the extension. A name with no dot yields the whole
     * name, since lastIndexOf returns -1 and the substring starts at 0. Lookup goes platform map,
     * then MimeTypes, then a binary default.
     */
    public final String getMimeTypeForName(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            mime = MimeTypes.getMimeType(extension);
        }
        if (mime == null) {
            mime = "application/octet-stream; charset=UTF-8";
        }
        return mime;
    }

    /**
     * Same lookup chain as getMimeTypeForName, but the extension comes from the URL form of the
     * name and the final default is text/html.
     */
    public final String getMimeTypeForUrl(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            mime = MimeTypes.getMimeType(extension);
        }
        if (mime == null) {
            mime = "text/html";
        }
        return mime;
    }

    public final void serveFile(ChannelHandlerContext ctx, HttpRequest request, String path) throws Exception {
        File file = new File(path);
        // Any path with a ".." segment, or one that does not exist, gets 404 before any request
        // header is read.
        if (hasParentSegment(path) || !file.exists()) {
            handleError(ctx, HttpResponseStatus.NOT_FOUND);
            return;
        }
        String fileName = file.getName();
        Logger.i("fileName: %s", fileName);

        String ifModifiedSince = request.headers().get(HttpHeaderNames.IF_MODIFIED_SINCE);
        // Dates are compared at whole-second precision because the HTTP date format carries no
        // milliseconds. An unparsable header becomes 0, which matches only a file stamped within
        // the first second of the epoch.
        if (ifModifiedSince != null && !ifModifiedSince.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            Date ifModifiedSinceDate = sdf.parse(ifModifiedSince, new ParsePosition(0));
            long ifModifiedSinceTime = ifModifiedSinceDate != null ? ifModifiedSinceDate.getTime() : 0;
            if (ifModifiedSinceTime / 1000 == (file.lastModified() / 1000)) {
                DefaultFullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.NOT_MODIFIED, Unpooled.EMPTY_BUFFER);
                HttpHeaders headers = response.headers();
                Calendar time = new GregorianCalendar();
                headers.set(CONTENT_LENGTH, response.content().readableBytes());
                headers.set(DATE, sdf.format(time.getTime()));
                headers.set(CONNECTION, KEEP_ALIVE);
                addGlobalHeader(headers, request);
                ctx.writeAndFlush(response);
                return;
            }
        }

        long fileLength = file.length();
        HttpResponse response = new DefaultHttpResponse(HTTP_1_1, OK);
        HttpHeaders headers = response.headers();
        final String ranges = request.headers().get(RANGE);
        long startRange = 0;
        long endRange = fileLength - 1;
        long fileBodyLength = fileLength;
        // Worked case for a 1000-byte file: "bytes=100-199" splits to ["100","199"], giving start
        // 100, end 199, body length 100 and Content-Range "bytes 100-199/1000". "bytes=100-"
        // splits to just ["100"] because split drops the trailing empty string, so the end stays
        // 999. Without a Range header the whole file is sent with status 200.
        if (!TextUtils.isEmpty(ranges)) {
            response.setStatus(PARTIAL_CONTENT);
            final String[] ret = ranges.replace("bytes=", "").split("-");
            // "bytes=-500" asks for the last 500 bytes; an end past the file stops at its last byte
            startRange = ret[0].isEmpty() ? Math.max(0, fileLength - Long.parseLong(ret[1])) : Long.parseLong(ret[0]);
            if (ret.length > 1 && !ret[0].isEmpty()) {
                endRange = Math.min(Long.parseLong(ret[1]), fileLength - 1);
            }
            fileBodyLength = endRange - startRange + 1;
            String contentRange = BYTES + " " + startRange + "-" + endRange + "/" + fileLength;
            headers.set(CONTENT_RANGE, contentRange);
        }

        headers.set(ACCEPT_RANGES, BYTES);
        headers.add(CONTENT_LENGTH, fileBodyLength);
        headers.set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        // URLEncoder turns spaces into "+", which is then rewritten as "%20", so "my file.txt"
        // becomes "my%20file.txt".
        final String contentDisposition = "attachment; filename=\"" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + "\";";
        headers.add(CONTENT_DISPOSITION, contentDisposition);
        addGlobalHeader(headers, request);

        String type = getMimeTypeForName(fileName);
        Logger.d(type);
        headers.set(CONTENT_TYPE, type);
        // 60 * 60 * 24 = 86400 seconds, one day.
        headers.set(CACHE_CONTROL, "private, max-age=" + (60 * 60 * 24));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        String lastModified = sdf.format(new Date(file.lastModified()));
        headers.set(LAST_MODIFIED, lastModified);

        // Headers go first, then a FileRegion covering startRange through startRange +
        // fileBodyLength - 1. The empty last content then ends the HTTP message and flushes all
        // three writes.
        ctx.write(response);
        final RandomAccessFile raf = new RandomAccessFile(file, "r");
        ctx.write(new DefaultFileRegion(raf.getChannel(), startRange, fileBodyLength), ctx.newProgressivePromise());
        ctx.writeAndFlush(LastHttpContent.EMPTY_LAST_CONTENT);
    }

    /**
     * Splits on "/" and reports true for any segment exactly equal to "..". So "/storage/a/../b"
     * matches, while "/storage/a..b" does not.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    public final void serveResource(ChannelHandlerContext ctx, HttpRequest request) throws IOException {
        String uri = request.uri();
        // Passes the raw URI with its query string, so "/index.html?v=2" is looked up as that
        // whole string.
        InputStream in = openWebResource(uri);
        if (in == null) {
            handleError(ctx, HttpResponseStatus.NOT_FOUND);
            return;
        }

        // Fixed timestamp used both as Last-Modified and as the value If-Modified-Since must
        // equal, to the second, to get a 304. Asset modification times are not consulted.
        long timeMillis = 1763000206556L;
        String ifModifiedSince = request.headers().get(IF_MODIFIED_SINCE);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        Date ifModifiedSinceDate = ifModifiedSince != null ? sdf.parse(ifModifiedSince, new ParsePosition(0)) : null;
        if (ifModifiedSinceDate != null && ifModifiedSinceDate.getTime() / 1000 == timeMillis / 1000) {
            // The stream opened above is closed here because the 304 path never sends it.
            in.close();
            DefaultFullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.NOT_MODIFIED, Unpooled.EMPTY_BUFFER);
            HttpHeaders headers = response.headers();
            Calendar time = new GregorianCalendar();
            headers.set(CONTENT_LENGTH, response.content().readableBytes());
            headers.set(DATE, sdf.format(time.getTime()));
            headers.set(CONNECTION, KEEP_ALIVE);
            addGlobalHeader(headers, request);
            ctx.writeAndFlush(response);
            return;
        }

        HttpResponse response = new DefaultHttpResponse(HTTP_1_1, OK);
        HttpHeaders headers = response.headers();
        String type = getMimeTypeForUrl(uri);
        Logger.d(type);
        headers.set(CONTENT_TYPE, type);
        // The length comes from the stream's available() count.
        headers.set(CONTENT_LENGTH, in.available());
        headers.set(CONNECTION, KEEP_ALIVE);
        addGlobalHeader(headers, request);

        headers.set(CACHE_CONTROL, "private, max-age=" + (60 * 60 * 24));
        headers.set(LAST_MODIFIED, sdf.format(new Date(timeMillis)));
        ctx.write(response);
        // The stream is sent in 8192-byte chunks through HttpChunkedInput, which finishes with the
        // last-content marker.
        ctx.writeAndFlush(new HttpChunkedInput(new ChunkedStream(in, 8192)));
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest request) throws Exception {
        QueryStringDecoder queryStringDecoder = new QueryStringDecoder(request.uri());
        String path = queryStringDecoder.path();
        // The decoded path, without the query string, decides the branch; serveResource then
        // re-reads request.uri() itself.
        if (path.startsWith("/storage")) {
            Logger.d("handleFileRequest , path : %s ", path);
            serveFile(ctx, request, path);
        } else {
            Logger.d("handleResourceRequest , path : %s ", path);
            serveResource(ctx, request);
        }
    }
}
