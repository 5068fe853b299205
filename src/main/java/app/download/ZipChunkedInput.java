/*
 * Builds a zip archive of the given files on demand, as a Netty chunked input. Each readChunk call
 * opens the next file's entry if none is open, then does at most one 8192-byte read of the current
 * file. ZipArchiveOutputStream writes the result into the in-memory buffer, which is drained into
 * a new ByteBuf and reset. A file's entry is opened in nextInputStream and closed in readChunk
 * when its stream ends, and the archive is finished once every path has been used.
 */
package app.download;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.stream.ChunkedInput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import logging.Logger;

public class ZipChunkedInput implements ChunkedInput<ByteBuf> {

    public final List<String> paths;

    /**
     * Holds the zip output produced since the last readChunk; the constructor's capacity is only
     * its starting size.
     */
    public final ByteArrayOutputStream buffer;

    /**
     * Counts how often each plain file name has been added, for uniqueName.
     */
    public HashMap<String, Integer> nameCounts = new HashMap<>();

    public final ZipArchiveOutputStream zipOutput;

    public final byte[] chunk;

    /**
     * Index of the next path to open; it equals paths.size() once every path has been tried.
     */
    public int fileIndex = 0;

    public InputStream currentStream;

    /**
     * Total bytes handed out as chunks, reported through progress().
     */
    public long bytesRead;

    public boolean closed;

    public boolean finished;

    public ZipChunkedInput(List<String> paths) {
        this(paths, 8192);
    }

    public ZipChunkedInput(List<String> paths, int outputBufferCapacity) {
        this.paths = paths;
        this.buffer = new ByteArrayOutputStream(outputBufferCapacity);
        this.zipOutput = new ZipArchiveOutputStream(buffer);
        // Zip64 fields are written only when an entry or the archive exceeds the classic zip
        // limits.
        this.zipOutput.setUseZip64(Zip64Mode.AsNeeded);
        // 不压缩，仅打包
        this.zipOutput.setLevel(0);
        this.chunk = new byte[8192];
    }

    @Override
    public boolean isEndOfInput() {
        if (closed) {
            return true;
        }
        return finished;
    }

    @Override
    public void close() throws Exception {
        Logger.debug("close");
        closed = true;
        if (currentStream != null) {
            currentStream.close();
        }
        buffer.close();
        zipOutput.close();
    }

    @Override
    public ByteBuf readChunk(ChannelHandlerContext channelHandlerContext) throws Exception {
        return readChunk(channelHandlerContext.alloc());
    }

    @Override
    public long length() {
        // A value of -1 tells Netty that the total length is unknown.
        return -1;
    }

    @Override
    public long progress() {
        return bytesRead;
    }

    @Override
    public ByteBuf readChunk(ByteBufAllocator allocator) throws Exception {
        for (; ;) {
            if (currentStream == null && fileIndex < paths.size()) {
                // nextInputStream reads paths[fileIndex], so the index is advanced only after it;
                // a null result for a missing file just moves on to the next path.
                currentStream = nextInputStream();
                fileIndex++;
                continue;
            }
            // with no stream left the remaining paths were missing, or there were none
            if (currentStream != null) {
                int read = currentStream.read(chunk);
                if (read == -1) {
                    // At end of file the entry is closed before the stream, so the next
                    // putArchiveEntry starts a new entry.
                    zipOutput.closeArchiveEntry();
                    currentStream.close();
                    currentStream = null;
                } else {
                    zipOutput.write(chunk, 0, read);
                }
            }

            if (currentStream == null && fileIndex == paths.size()) {
                // finish writes the central directory into the buffer, so the last chunk carries
                // it.
                zipOutput.finish();
                finished = true;
                Logger.debug("finish");
            }

            // The chunk may hold zero bytes if the zip stream produced nothing since the last
            // call.
            byte[] bytes = buffer.toByteArray();
            ByteBuf buf = allocator.buffer(bytes.length);

            try {
                buf.writeBytes(bytes);
                bytesRead += bytes.length;
            } catch (Throwable cause) {
                buf.release();
                buffer.reset();
                throw cause;
            }
            buffer.reset();
            return buf;
        }

    }

    /**
     * 处理管理用来打包压缩的文件名称，避免重名
     */
    public final String uniqueName(File file) {
        // Example: the third file named a.txt gets suffix 2 and becomes a(2).txt, and a second
        // README becomes README(1).
        String fileName = file.getName();
        if (nameCounts.containsKey(fileName)) {
            int count = nameCounts.get(fileName);
            nameCounts.put(fileName, count + 1);
        } else {
            nameCounts.put(fileName, 1);
        }
        int suffix = nameCounts.get(fileName) - 1;
        if (suffix == 0) {
            return fileName;
        }
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return fileName + "(" + suffix + ")";
        }
        return fileName.substring(0, index) + "(" + suffix + ")" + fileName.substring(index);
    }

    public final InputStream nextInputStream() throws IOException {
        if (fileIndex < 0 || fileIndex >= paths.size()) {
            return null;
        }
        String path = paths.get(fileIndex);
        Logger.debug("nextInputStream , path: %s", path);
        File file = new File(path);
        if (!file.exists()) {
            // A missing file gets no entry; readChunk then tries the next path.
            return null;
        }
        ZipArchiveEntry next = new ZipArchiveEntry(file, uniqueName(file));
        zipOutput.putArchiveEntry(next);

        return Files.newInputStream((file.toPath()));
    }

}
