/*
 * Opens one file for read-write random access and puts a buffered output stream over the same file
 * descriptor, so writes through output land at the position that file also moves. Construction and
 * close rethrow any failure, checked or not, without wrapping it.
 */
package app.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFileWriter {

    public final FileDescriptor fileDescriptor;
    public final RandomAccessFile file;

    public final BufferedOutputStream output;

    /**
     * The names DownloadWorker reaches the file and the stream by: the same objects as file and
     * output.
     */
    public final RandomAccessFile randomAccessFile;
    public final BufferedOutputStream outputStream;

    public RandomFileWriter(File in) {
        try {
            file = new RandomAccessFile(in, "rw");

            fileDescriptor = file.getFD();

            // The stream shares the descriptor and so shares its position: seek through file
            // before writing, and flush output before seeking, or buffered bytes land at the new
            // position.
            output = new BufferedOutputStream(new FileOutputStream(file.getFD()));
            randomAccessFile = file;
            outputStream = output;
        } catch (final Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public void close() throws IOException {
        try {
            // The buffered stream is closed first so its pending bytes are flushed while the
            // descriptor is still open.
            output.close();

            file.close();
        } catch (final Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
