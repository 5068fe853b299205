/*
 * Receives one multipart file upload over HTTP and saves it under uploadDir. The router makes one
 * handler per request through Factory. handleRequest must run first: it builds the disk-backed
 * decoder and reads Content-Length. Each handleContent call then feeds one chunk to the decoder,
 * stores the uploadId and filePath fields, and moves each finished file to a name that
 * resolveTargetFile picks. The listener is told of start, progress and finish, and the JSON reply
 * is sent once the last chunk arrives.
 */
package app.download;

import static io.netty.handler.codec.http.HttpHeaderNames.CONNECTION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_LENGTH;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_TYPE;
import static io.netty.handler.codec.http.HttpHeaderValues.KEEP_ALIVE;
import static io.netty.handler.codec.http.HttpResponseStatus.OK;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_1;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixnelia.http.handler.bean.Response;
import com.ixnelia.http.server.router.RouterHandler;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.DiskFileUpload;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import io.netty.handler.codec.http.multipart.InterfaceHttpData.HttpDataType;
import io.netty.util.CharsetUtil;

import logging.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Its fields hold the state of this request's single upload between handleRequest and the
 * handleContent calls.
 */
public final class FileUploadHandler extends BaseHandler {
    public final File uploadDir;

    public final FileUploadListener listener;
    /**
     * This value is used in logs and callbacks until the body's uploadId field is decoded, so that
     * field must come before the file part.
     */
    public String uploadId = "undefine";
    /**
     * Both the completed-part path and the partial-part path call notifyStart, so this flag keeps
     * onStart to one call.
     */
    public boolean started = false;
    /**
     * Starting at -1 means the first percentage, even 0, is reported.
     */
    public int lastProgress = -1;
    public HttpRequest request;
    public String filePath = null;

    public HttpPostRequestDecoder decoder;
    /**
     * This is the declared length of the whole body, boundaries and other fields included, not the
     * file's own size.
     */
    public long contentLength;

    public FileUploadHandler(File uploadDir, FileUploadListener listener) {
        this.uploadDir = uploadDir;
        if (!uploadDir.exists()) {
            uploadDir.mkdir();
        }
        // baseDirectory is static, so each new handler sets the temp folder for every disk upload
        // in the process. Temp files then sit in the same folder tree as their targets.
        DiskFileUpload.baseDirectory = uploadDir.getAbsolutePath();
        this.listener = listener;
    }

    /**
     * The router calls newHandler once per request, and every handler it makes shares this folder
     * and listener.
     */
    public static class Factory implements RouterHandler.HandlerFactory {

        public final File uploadDir;
        public final FileUploadListener listener;

        public Factory(File uploadDir, FileUploadListener listener) {
            this.uploadDir = uploadDir;
            this.listener = listener;
        }

        @Override
        public RouterHandler newHandler() {
            return new FileUploadHandler(uploadDir, listener);
        }
    }

    public final void notifyStart(String fileName, long fileSize) {
        if (started) {
            return;
        }
        Logger.d("onStart, uploadId: %s ", uploadId);
        started = true;
        if (this.listener != null) {
            this.listener.onStart(uploadId, fileName, fileSize);
        }
    }

    /**
     * Only a change from the last reported value is passed on, so 40, 40, 41 reports 40 and then
     * 41.
     */
    public final void notifyProgress(String fileName, int newProgress, long contentReceived, long contentLength) {
        if (lastProgress == newProgress) {
            return;
        }
        lastProgress = newProgress;
        Logger.d("onProgress, uploadId: %s , newProgress: %s", uploadId, newProgress);
        if (this.listener != null) {
            this.listener.onProgress(uploadId, fileName, newProgress, contentReceived, contentLength);
        }
    }

    public final void notifyFinish(String fileName, String filePath, String newFileName) {
        Logger.d("onFinish, uploadId: %s ", uploadId);
        if (this.listener != null) {
            this.listener.onFinish(uploadId, fileName, filePath, newFileName);
        }
    }

    public final void notifyCancel() {
        Logger.d("onCancel , uploadId: %s ", uploadId);
        if (this.listener != null) {
            this.listener.onCancel(uploadId);
        }
    }

    /**
     * The reply always carries the JSON code 200. CORS headers are added from the request saved in
     * handleRequest.
     */
    public final void sendSuccessResponse(ChannelHandlerContext ctx) {
        Response<Object> response = new Response<>(200, "success", null);
        Gson gson = new Gson();
        String content = gson.toJson(response);
        FullHttpResponse resp = new DefaultFullHttpResponse(HTTP_1_1, OK, Unpooled.copiedBuffer(content, CharsetUtil.UTF_8));
        HttpHeaders headers = resp.headers();
        headers.set(CONTENT_TYPE, "application/json; charset=utf-8");
        headers.set(CONTENT_LENGTH, resp.content().readableBytes());
        headers.set(CONNECTION, KEEP_ALIVE);
        addGlobalHeader(headers, request);
        ctx.writeAndFlush(resp);
    }

    /**
     * Setting the field to null makes repeat calls do nothing, so cancel and end of body can both
     * call this.
     */
    public final void closeDecoder() {
        if (decoder != null) {
            decoder.destroy();
            decoder = null;
        }
    }

    /**
     * The decoder is released before the listener hears onCancel, with whatever uploadId had been
     * decoded by then.
     */
    @Override
    public void handleCancel(ChannelHandlerContext ctx) {
        super.handleCancel(ctx);
        closeDecoder();
        notifyCancel();
    }

    @Override
    public void handleContent(ChannelHandlerContext ctx, HttpContent content) throws Exception {
        // This needs handleRequest to have run first, and the decoder is null again after the last
        // chunk.
        decoder.offer(content);

        try {
            // The loop takes every part that is complete so far. hasNext throws
            // EndOfDataDecoderException after the final part, and the catch below ends the loop.
            while (decoder.hasNext()) {
                InterfaceHttpData data = decoder.next();
                if (data != null) {
                    final HttpDataType dataType = data.getHttpDataType();
                    if (dataType == HttpDataType.Attribute) {
                        Attribute attribute = (Attribute) data;
                        String name = attribute.getName();
                        if ("uploadId".equals(name)) {
                            uploadId = attribute.getValue();
                        }
                        if ("filePath".equals(name)) {
                            filePath = attribute.getValue();
                        }
                    } else if (dataType == HttpDataType.FileUpload) {
                        FileUpload fileUpload = (FileUpload) data;
                        // Start is reported before the completeness check, so a file that arrives
                        // in one chunk still gets onStart.
                        notifyStart(fileUpload.getFilename(), contentLength);
                        if (fileUpload.isCompleted()) {
                            File targetFile = resolveTargetFile(fileUpload);
                            boolean renamed = fileUpload.getFile().renameTo(targetFile);
                            if (!renamed) {
                                targetFile.createNewFile();
                                // As a fallback this uses FileUpload.renameTo, which can copy the
                                // data when a plain rename fails.
                                renamed = fileUpload.renameTo(targetFile);
                            }
                            if (!renamed) {
                                throw new IOException("could not save " + targetFile);
                            }
                            // 100 is forced here because the partial ratio below divides by the
                            // whole body length and may never reach 100.
                            notifyProgress(fileUpload.getFilename(), 100, contentLength, contentLength);
                            String directoryPath = getDirectoryPath();
                            // The path passed on is only the folder part, relative to uploadDir,
                            // or "". newFileName is the name after trimming and de-duplication.
                            notifyFinish(fileUpload.getFilename(), TextUtils.isEmpty(directoryPath) ? "" : directoryPath, targetFile.getName());
                        }
                    }
                }
            }
        } catch (HttpPostRequestDecoder.EndOfDataDecoderException e) {
            // every part of the body has been taken
        }

        // This is the part still arriving. Its progress is bytes so far over body length: 30 MB of
        // a 120 MB body gives 25.
        InterfaceHttpData data = decoder.currentPartialHttpData();
        if (data instanceof FileUpload) {
            FileUpload fileUpload = (FileUpload) data;
            notifyStart(fileUpload.getFilename(), contentLength);
            // A missing Content-Length gives 0, and this check skips the percentage rather than
            // divide by zero.
            if (contentLength > 0) {
                int newProgress = (int) (fileUpload.length() * 100 / contentLength);
                notifyProgress(fileUpload.getFilename(), newProgress, fileUpload.length(), contentLength);
            }
        }
        // The success reply goes out at the end of the body even when no file part was seen.
        if (content instanceof LastHttpContent) {
            sendSuccessResponse(ctx);
            closeDecoder();
        }
    }

    @Override
    public void handleException(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest request) {
        // The true argument keeps every part on disk, in the baseDirectory set by the constructor.
        DefaultHttpDataFactory defaultHttpDataFactory = new DefaultHttpDataFactory(true);
        decoder = new HttpPostRequestDecoder(defaultHttpDataFactory, request);
        // A threshold of 0 lets the decoder drop bytes it has already read at once, keeping memory
        // flat for large bodies.
        decoder.setDiscardThreshold(0);
        HttpHeaders headers = request.headers();
        // A missing header becomes 0, while non-numeric text throws NumberFormatException.
        contentLength = Long.parseLong(headers.get(CONTENT_LENGTH, "0"));
        this.request = request;
    }

    @NonNull
    public final File resolveTargetFile(FileUpload fileUpload) throws IOException {
        File targetDir = null;
        String directoryPath = getDirectoryPath();
        if (!TextUtils.isEmpty(directoryPath)) {
            targetDir = new File(uploadDir, directoryPath);
            // The canonical path check rejects folders that escape uploadDir: a filePath of
            // "../x/a.txt" gives the folder "../x/" and an IOException.
            if (!targetDir.getCanonicalFile().toPath().startsWith(uploadDir.getCanonicalFile().toPath())) {
                throw new IOException("folder outside the upload folder: " + directoryPath);
            }
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
        }
        String baseName = getBaseName(fileUpload.getFilename());
        String extension = "";
        int dotPos = baseName.lastIndexOf(".");
        String noExtensionName;
        if (dotPos != -1) {
            extension = baseName.substring(dotPos);
            noExtensionName = baseName.substring(0, dotPos);
        } else {
            noExtensionName = baseName;
        }

        // Lengths are counted in bytes. A name of 100 CJK characters plus ".txt" is 304 bytes in
        // UTF-8, and is cut to 80 characters, which gives 244 bytes.
        int nameLen = noExtensionName.getBytes().length + extension.getBytes().length;
        if (nameLen > 245) { // 超过245字节，逐个去掉多余字符，直到长度不超过245
            while (nameLen > 245 && noExtensionName.length() >= 1) {
                noExtensionName = noExtensionName.substring(0, noExtensionName.length() - 1);
                nameLen = noExtensionName.getBytes().length + extension.getBytes().length;
            }

            // This case arises only when the extension alone exceeds 245 bytes, since the name
            // part has shrunk to nothing.
            if ((noExtensionName.getBytes().length + extension.getBytes().length) > 245) {
                baseName = "pc-transfer.file"; // 如果长度还是不够，放弃，用默认文件名兜底（依然参与同名查找）
            } else {
                baseName = noExtensionName + extension;
            }
        }

        // Suffixes are built from baseName each time, so "a.txt" tries "a(1).txt", then
        // "a(2).txt", and "a" tries "a(1)".
        int counter = 1;
        File targetFile = targetDir == null ? new File(uploadDir, baseName) : new File(targetDir, baseName);
        while (targetFile.exists()) {
            int lastDotPos = baseName.lastIndexOf(".");
            String newFileName;
            if (lastDotPos != -1) {
                newFileName = baseName.substring(0, lastDotPos) + "(" + counter + ")" + baseName.substring(lastDotPos);
            } else {
                newFileName = baseName + "(" + counter + ")";
            }
            targetFile = targetDir == null ? new File(uploadDir, newFileName) : new File(targetDir, newFileName);
            counter++;
        }
        return targetFile;
    }

    /**
     * The result keeps everything up to and including the last separator: "docs/img/a.png" gives
     * "docs/img/". Backslash is tried only when there is no '/'.
     */
    public final String getDirectoryPath() {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        int slashPos = filePath.lastIndexOf("/");
        if (slashPos != -1) {
            return this.filePath.substring(0, slashPos + 1);
        }
        int backslashPos = filePath.lastIndexOf("\\");
        if (backslashPos != -1) {
            return this.filePath.substring(0, backslashPos + 1);
        }
        return null;
    }

    /**
     * "C:\\dir\\a.txt" gives "a.txt", and a path ending in a separator gives "".
     */
    public final String getBaseName(String path) {
        int slashPos = path.lastIndexOf("/");
        if (slashPos != -1) {
            return path.substring(slashPos + 1);
        }
        int backslashPos = path.lastIndexOf("\\");
        if (backslashPos != -1) {
            return path.substring(backslashPos + 1);
        }
        return path;
    }
}
