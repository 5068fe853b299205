/*
 * Answers thumbnail requests by decoding an image from device storage into a PNG no larger than
 * 200 pixels per side and sending it as one full HTTP response. handleRequest validates the path
 * query parameter and computes target dimensions from the optional width and height parameters. It
 * then short-circuits with 304 when If-Modified-Since equals the file's modification second.
 * Otherwise it blocks on a Glide bitmap load. The Factory gives the router a new handler per call,
 * all around one shared Context.
 */
package app.download;

import static io.netty.handler.codec.http.HttpHeaderNames.CACHE_CONTROL;
import static io.netty.handler.codec.http.HttpHeaderNames.CONNECTION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_LENGTH;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_TYPE;
import static io.netty.handler.codec.http.HttpHeaderNames.DATE;
import static io.netty.handler.codec.http.HttpHeaderNames.IF_MODIFIED_SINCE;
import static io.netty.handler.codec.http.HttpHeaderNames.LAST_MODIFIED;
import static io.netty.handler.codec.http.HttpHeaderValues.KEEP_ALIVE;
import static io.netty.handler.codec.http.HttpResponseStatus.BAD_REQUEST;
import static io.netty.handler.codec.http.HttpResponseStatus.NOT_FOUND;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnelia.http.server.router.RouterHandler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.QueryStringDecoder;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class ThumbnailHandler extends BaseHandler {


    /**
     * Context passed to Glide to start the bitmap load.
     */
    public final Context appContext;

    public static class Factory implements RouterHandler.HandlerFactory {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public RouterHandler newHandler() {
            return new ThumbnailHandler(context);
        }
    }

    public ThumbnailHandler(Context context) {
        this.appContext = context;
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest request) throws Exception {
        QueryStringDecoder queryStringDecoder = new QueryStringDecoder(request.uri());
        Map<String, List<String>> parameters = queryStringDecoder.parameters();
        List<String> pathValue = parameters.get("path");
        // A missing or empty path parameter is a 400; only the first value is used.
        if (pathValue == null || pathValue.isEmpty()) {
            handleError(ctx, HttpResponseStatus.BAD_REQUEST);
            return;
        }
        String path = pathValue.get(0);
        File file = new File(path);
        // The canonical path resolves ".." and symbolic links before the "/storage/" prefix check,
        // so "/storage/x/../../data" fails it. Files that do not exist also get 404.
        if (!file.getCanonicalPath().startsWith("/storage/") || !file.exists()) {
            handleError(ctx, NOT_FOUND);
            return;
        }
        String fileName = file.getName();
        Logger.i("thumb fileName: %s", fileName);

        final int thumbSize = 200;
        int thumbWidth = thumbSize;
        int thumbHeight = thumbSize;
        List<String> widthValue = parameters.get("width");
        List<String> heightValue = parameters.get("height");
        // Scaling keeps the aspect ratio and makes the longer side 200: width=400 and height=300
        // give 200 x 150, while width=300 and height=600 give 100 x 200. A zero or negative value
        // keeps 200 x 200, and a non-numeric value makes parseInt throw NumberFormatException out
        // of this method. Both parameters must be present for any scaling.
        if (widthValue != null && !widthValue.isEmpty() && heightValue != null && !heightValue.isEmpty()) {
            int width = Integer.parseInt(widthValue.get(0));
            int height = Integer.parseInt(heightValue.get(0));
            if (width <= 0 || height <= 0) {
                thumbWidth = thumbSize;
                thumbHeight = thumbSize;
            } else if (width >= height) {
                thumbHeight = (int) ((float) height * thumbSize / width);
            } else {
                thumbWidth = (int) ((float) width * thumbSize / height);
            }
        }

        Logger.i("thumb width: %s", thumbWidth);
        Logger.i("thumb height: %s", thumbHeight);

        String ifModifiedSince = request.headers().get(IF_MODIFIED_SINCE);
        // Same whole-second comparison as in StaticFileHandler; an unparsable header becomes 0.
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
        // centerCrop fills the requested box, and submit returns a Future that get() below waits
        // on, blocking the calling thread until decoding ends.
        Future<Bitmap> submit = com.bumptech.glide.Glide.with(appContext)
                .asBitmap()
                .load(Uri.fromFile(file))
                .centerCrop()
                .submit(thumbWidth, thumbHeight);
        Bitmap bitmap;
        try {
            bitmap = submit.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            handleError(ctx, BAD_REQUEST);
            return;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bytes are copied into a ByteBuf so Content-Length can be set from its readable byte
        // count.
        ByteBuf buffered = Unpooled.copiedBuffer(output.toByteArray());

        HttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, HttpResponseStatus.OK, buffered);
        HttpHeaders headers = response.headers();
        headers.set(CONNECTION, KEEP_ALIVE);
        headers.set(CONTENT_TYPE, "image/png");
        headers.set(CONTENT_LENGTH, buffered.readableBytes());
        headers.set(CACHE_CONTROL, "private, max-age=" + (60 * 60 * 24));
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        String lastModified = sdf.format(new Date(file.lastModified()));
        headers.set(LAST_MODIFIED, lastModified);
        addGlobalHeader(headers, request);
        ctx.writeAndFlush(response);
    }
}
