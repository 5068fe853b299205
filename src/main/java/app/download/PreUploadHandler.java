/*
 * Answers a pre-upload query. The URI query must carry fileName, fileLength and action, and action
 * must be "add" or "remove"; otherwise the request is rejected with 403 through handleError. For
 * add, it checks external storage for the file size plus a 500 MB reserve, builds an upload id,
 * tells the listener and replies with JSON. For remove, it passes on the caller's uploadId. Every
 * JSON reply is sent with HTTP status 200, and the outcome is carried in the body's code. The
 * factory passes one listener to every handler it creates.
 */
package app.download;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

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

import java.util.Base64;
import java.util.List;

public class PreUploadHandler extends BaseHandler {

    public final PreUploadListener listener;

    public PreUploadHandler(PreUploadListener listener) {
        this.listener = listener;
    }

    public final Boolean hasEnoughSpace(long fileLength) {
        // Worked example: with 1,000,000,000 bytes available the limit is 475,712,000, so a
        // 400,000,000-byte file passes and a 475,712,000-byte file fails because the test is
        // strict. If less than the reserve is free, no non-negative length passes.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableSpace = statFs.getAvailableBytes();
        Logger.d("fileLength  %s: ", fileLength);
        Logger.d("availableSpace  %s: ", availableSpace);
        // keep 500 MB of storage in reserve
        return fileLength < availableSpace - 524288000L;
    }

    public final Response<String> newResponse(int code, String status, String data) {
        return new Response<>(code, status, data);
    }

    public final void sendResponse(ChannelHandlerContext ctx, Response<String> response, HttpRequest request) {
        String jsonResponse = new Gson().toJson(response);
        DefaultFullHttpResponse httpResponse = new DefaultFullHttpResponse(
                HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.copiedBuffer(jsonResponse, CharsetUtil.UTF_8));
        HttpHeaders headers = httpResponse.headers();
        headers.set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
        // Content-Length counts UTF-8 bytes, which exceed the character count for non-ASCII text
        // such as Chinese file names.
        headers.set(HttpHeaderNames.CONTENT_LENGTH, httpResponse.content().readableBytes());
        headers.set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        addGlobalHeader(headers, request);
        ctx.writeAndFlush(httpResponse);
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest request) {
        QueryStringDecoder queryStringDecoder = new QueryStringDecoder(request.uri());

        // 获取文件名参数
        List<String> fileNameList = queryStringDecoder.parameters().get("fileName");
        if (null == fileNameList || fileNameList.isEmpty()) {
            handleError(ctx, HttpResponseStatus.FORBIDDEN);
            return;
        }

        // 获取文件大小参数
        List<String> fileLengthList = queryStringDecoder.parameters().get("fileLength");
        if (null == fileLengthList || fileLengthList.isEmpty()) {
            handleError(ctx, HttpResponseStatus.FORBIDDEN);
            return;
        }

        // 获取操作类型参数
        List<String> operationList = queryStringDecoder.parameters().get("action");
        if (null == operationList || operationList.isEmpty()) {
            handleError(ctx, HttpResponseStatus.FORBIDDEN);
            return;
        }

        String operation = operationList.get(0);
        if (!TextUtils.equals(operation, "add") && !TextUtils.equals(operation, "remove")) {
            handleError(ctx, HttpResponseStatus.FORBIDDEN);
            return;
        }

        String fileName = fileNameList.get(0);
        // A non-numeric fileLength makes Long.parseLong throw here, so the method exits without
        // sending a reply itself. Only the first value of each repeated parameter is used.
        long fileLength = Long.parseLong(fileLengthList.get(0));

        if (TextUtils.equals(operation, "add")) {
            if (hasEnoughSpace(fileLength)) {
                // Example: "a.txt" at millisecond 1000 becomes "a.txt1000", encoded as
                // "YS50eHQxMDAw". The same name added twice in one millisecond gets the same id.
                byte[] bytes = (fileName + System.currentTimeMillis()).getBytes();
                String uploadId = Base64.getEncoder().encodeToString(bytes);
                Logger.d("onAdd: %s", uploadId);
                if (null != listener) {
                    listener.onAdd(uploadId, fileName, fileLength);
                }
                sendResponse(ctx, newResponse(200, "success", uploadId), request);
            } else {
                // The HTTP status is still 200 here; 513 appears only in the JSON body.
                sendResponse(ctx, newResponse(513, "error", null), request);
            }
        } else if (TextUtils.equals(operation, "remove")) {
            String uploadId = "";
            // uploadId is optional. Without it, the listener and the reply get the initial value.
            // Remove does no space check.
            List<String> uploadIdList = queryStringDecoder.parameters().get("uploadId");
            if (null != uploadIdList && !uploadIdList.isEmpty()) {
                uploadId = uploadIdList.get(0);
            }

            Logger.d("onRemove: %s", uploadId);
            if (null != listener) {
                listener.onRemove(uploadId, fileName, fileLength);
            }

            sendResponse(ctx, newResponse(200, "success", uploadId), request);
        }
    }

    public static class PreUploadHandlerFactory implements RouterHandler.HandlerFactory {

        public final PreUploadListener listener;

        public PreUploadHandlerFactory(PreUploadListener listener) {
            this.listener = listener;
        }

        @Override
        public RouterHandler newHandler() {
            return new PreUploadHandler(listener);
        }
    }

}
