/*
 * Serves one HTTP route on a netty channel. It decodes the query string, validates it, dispatches
 * on type to a single query helper and writes the helper's result as a JSON response. The router
 * creates handlers through Factory, and each one shares the factory's context. Parameter errors
 * return 400 before any query runs. Any exception from a helper becomes a 500. On success the body
 * is built fully in memory before it is written.
 */
package download;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import app.download.BaseHandler;
import app.media.AudioQuery;
import app.media.DeviceInfoCollector;
import app.media.DocumentQuery;
import app.media.FileListing;
import app.media.FileScanner;
import app.media.ImageAlbums;
import app.media.ImageScanner;
import app.media.NotificationReader;
import app.media.VideoScanner;

import com.google.gson.Gson;
import com.ixnelia.http.handler.bean.Response;
import com.ixnelia.http.server.router.RouterHandler;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.CharsetUtil;

import logging.Logger;

import java.util.List;
import java.util.Map;

/**
 * GET /info: the device profile and the media, file and notification listings. The query
 * parameter "type" chooses the listing; "since" (seconds), "name", "path" and "key" are its
 * arguments (docs/info-api.md). The reply is a {@link Response} as JSON; a wrong or missing
 * parameter gets 400.
 */
public class InfoHandler extends BaseHandler {

    public final Context appContext;

    public static class Factory implements RouterHandler.HandlerFactory {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public RouterHandler newHandler() {
            return new InfoHandler(context);
        }
    }

    public InfoHandler(Context context) {
        this.appContext = context;
    }

    /**
     * Returns the first value of a possibly repeated parameter, or null if the parameter is absent
     * or has no values. For example, ?type=images&type=videos yields images.
     */
    private static String param(Map<String, List<String>> parameters, String name) {
        List<String> values = parameters.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest request) {
        // QueryStringDecoder strips the path and URL-decodes each value.
        Map<String, List<String>> parameters = new QueryStringDecoder(request.uri()).parameters();
        String type = param(parameters, "type");
        String name = param(parameters, "name");
        String sinceValue = param(parameters, "since");
        long since;
        try {
            // An absent or empty since means 0. A non-numeric value such as since=abc gets a 400
            // before type is even checked.
            since = TextUtils.isEmpty(sinceValue) ? 0 : Long.parseLong(sinceValue);
        } catch (NumberFormatException e) {
            handleError(ctx, HttpResponseStatus.BAD_REQUEST);
            return;
        }
        // search is the only type that requires name. Other types use it as an optional filter or
        // ignore it.
        if (type == null || ("search".equals(type) && TextUtils.isEmpty(name))) {
            handleError(ctx, HttpResponseStatus.BAD_REQUEST);
            return;
        }

        // One resolver serves every content query below.
        ContentResolver resolver = appContext.getContentResolver();
        Object data;
        try {
            // Each case assigns data. The default answers 400 and returns, so an unknown type
            // never reaches the response code.
            switch (type) {
                case "profile":
                    data = new DeviceInfoCollector().buildProfile(appContext);
                    break;
                case "images":
                    data = new ImageScanner().queryImages(resolver, since, name);
                    break;
                case "albums":
                    data = new ImageAlbums().queryAlbums(resolver, since);
                    break;
                case "videos":
                    // An empty name picks the unfiltered query; otherwise the name-filtered
                    // variant runs. The same rule applies to audios and documents.
                    data = TextUtils.isEmpty(name) ? new VideoScanner().queryVideos(resolver, since)
                            : new VideoScanner().queryVideosByName(resolver, since, name);
                    break;
                case "audios":
                    data = TextUtils.isEmpty(name) ? new AudioQuery().queryAudios(resolver, since)
                            : new AudioQuery().queryAudiosByName(resolver, since, name);
                    break;
                case "documents":
                    data = TextUtils.isEmpty(name) ? new DocumentQuery().queryDocuments(resolver, since)
                            : new DocumentQuery().queryDocumentsFiltered(resolver, since, name);
                    break;
                case "search":
                    data = new FileScanner().queryFiles(resolver, since, name);
                    break;
                case "files":
                    // path is passed as given, or null when absent.
                    data = new FileListing().listFiles(param(parameters, "path"));
                    break;
                case "notifications":
                    data = NotificationReader.getInstance().queryNotifications(appContext, param(parameters, "key"));
                    break;
                default:
                    handleError(ctx, HttpResponseStatus.BAD_REQUEST);
                    return;
            }
        } catch (Exception e) {
            // Checked and runtime failures from every helper are handled alike: the type is logged
            // and the client gets a 500.
            Logger.error(e, "info %s failed", type);
            handleError(ctx, HttpResponseStatus.INTERNAL_SERVER_ERROR);
            return;
        }

        // Every success is wrapped with code 200 and message "success" around data.
        String json = new Gson().toJson(new Response<>(200, "success", data));
        DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                HttpResponseStatus.OK, Unpooled.copiedBuffer(json, CharsetUtil.UTF_8));
        HttpHeaders headers = response.headers();
        headers.set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
        // copiedBuffer has already encoded the JSON as UTF-8, so the length is the buffer's byte
        // count, not the string length. For example, nine ASCII characters plus one Chinese
        // character give 12 bytes.
        headers.set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        headers.set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        // Headers from BaseHandler's addGlobalHeader are added after this route's own three.
        addGlobalHeader(headers, request);
        ctx.writeAndFlush(response);
    }
}
