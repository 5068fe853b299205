/*
 * Handles a download request whose body is JSON naming files and an archive name, and answers by
 * streaming those files as one zip archive. handleRequest stores the request and starts a fresh
 * body buffer. handleContent appends each body piece and, on the last one, parses the JSON into
 * DownloadInfo and checks every path. It then either sends a 400 or calls sendFileResponse, which
 * writes the response head and hands a ZipChunkedInput to Netty to produce the body chunk by
 * chunk.
 */
package app.download;

import com.google.gson.Gson;
import com.ixnelia.http.handler.bean.DownloadInfo;
import com.ixnelia.http.server.router.RouterHandler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.HttpChunkedInput;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.stream.ChunkedInput;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import logging.Logger;

public class FileDownloadHandler extends BaseHandler {
    /**
     * Accumulates the request body across handleContent calls; it is created in handleRequest, so
     * that call must come first.
     */
    public StringBuilder contentBuilder;
    public HttpRequest request;
    /**
     * Each newHandler call returns a new instance, so the per-request fields above are not shared
     * between requests.
     */
    public static class Factory implements RouterHandler.HandlerFactory {

        @Override
        public RouterHandler newHandler() {
            return new FileDownloadHandler();
        }
    }

    public final void sendFileResponse(ChannelHandlerContext ctx, List<String> paths, String zipFileName)
        throws Exception {

        HttpMessage response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        HttpHeaders headers = response.headers();
        response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        // Chunked transfer encoding is needed because the archive size is not known in advance;
        // ZipChunkedInput reports its length as -1.
        response.headers().set(HttpHeaderNames.TRANSFER_ENCODING, HttpHeaderValues.CHUNKED);
        headers.set(HttpHeaderNames.CONTENT_TYPE, "application/octet-stream; charset=UTF-8");
        // URLEncoder turns spaces into '+', which are changed to %20, e.g. "my files.zip" becomes
        // my%20files.zip.
        headers.add(HttpHeaderNames.CONTENT_DISPOSITION,
            "attachment; filename=\"" + URLEncoder.encode(zipFileName, "UTF-8").replace("+", "%20") + "\";");
        addGlobalHeader(headers, request);
        // The head is queued without a flush; the following writeAndFlush sends it together with
        // the start of the body.
        ctx.write(response);
        ChunkedInput<ByteBuf> chunkedInput = new ZipChunkedInput(paths);
        // HttpChunkedInput wraps each zip chunk as HTTP content and adds the final empty chunk
        // once the zip input reports end of input.
        ctx.writeAndFlush(
            new HttpChunkedInput(chunkedInput));
    }

    @Override
    public void handleContent(ChannelHandlerContext ctx, HttpContent content) throws Exception {
        super.handleContent(ctx, content);
        contentBuilder.append(content.content().toString(Charset.defaultCharset()));
        if (content instanceof LastHttpContent) {
            String contentPaths = contentBuilder.toString();
            Logger.debug("download paths: %s", contentPaths);

            DownloadInfo downloadInfo = new Gson().fromJson(contentPaths, DownloadInfo.class);
            List<String> pathList = downloadInfo.paths;
            // At least two paths are required; a missing list, an empty list or a single path gets
            // a 400.
            if (pathList != null && pathList.size() > 1) {
                for (int i = 0; i < pathList.size(); i++) {
                    String filePath = pathList.get(i);
                    // One rejected path fails the whole request before any response bytes are
                    // written.
                    if (!filePath.startsWith("/storage")) {
                        Logger.debug(" path: %s ,is not startsWith /storage , illegality !!!", filePath);
                        handleError(ctx, HttpResponseStatus.BAD_REQUEST);
                        return;
                    }
                    File file = new File(filePath);
                    // A path must already be in canonical form and exist; e.g. "/storage/a/../b"
                    // canonicalizes to "/storage/b", so the two differ and the path is rejected.
                    if (!file.getPath().equals(file.getCanonicalPath()) || !file.exists()) {
                        Logger.debug(" path: %s ,is illegality !!!", filePath);
                        handleError(ctx, HttpResponseStatus.BAD_REQUEST);
                        return;
                    }
                }

                sendFileResponse(ctx, pathList, downloadInfo.fileName);
            } else {
                handleError(ctx, HttpResponseStatus.BAD_REQUEST);
            }
        }
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest request) {
        this.contentBuilder = new StringBuilder();
        this.request = request;
    }

}
