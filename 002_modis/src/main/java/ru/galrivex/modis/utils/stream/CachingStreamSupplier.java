/*
 * Drains the supplier's stream once, in the constructor, and serializes the elements into
 * deflate-compressed temp files of chunkSize objects each, named prefix.index. Each get() builds a
 * new stream whose spliterator reads those files back in order, with one FileIterator per chunk.
 * It uses the recorded chunk count and last chunk size to know where the data ends. Closing a
 * returned stream closes every file iterator opened for it. Elements must be Serializable,
 * otherwise writeObject fails and the error is rethrown as a RuntimeException.
 */
package ru.galrivex.modis.utils.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.lang.Validate;

/**
 * Reads the supplied stream once, stores its elements in compressed temporary files split into chunks,
 * and replays them from those files on every call to get().
 * @param <T>
 */
public class CachingStreamSupplier<T> implements Supplier<Stream<T>> {

    /**
     * Default chunk size, counted in objects per file and not in bytes.
     */
    private static final int CHUNK_SIZE = 1024;

    private static final Path TEMP_PATH = Paths.get(System.getProperty("java.io.tmpdir"));

    /**
     * There is always at least one chunk, because the writer opens chunk 0 before it reads
     * anything.
     */
    private final int numChunks;
    private final int chunkSize;
    /**
     * Ranges from 0 to chunkSize: 2500 elements with chunk 1024 give 3 chunks and 452 in the last;
     * exactly 2048 give 2 chunks with 1024 in the last.
     */
    private final int lastChunkSize;
    private final Path tempFilesPath;
    private final String tempFilesPrefix;

    public CachingStreamSupplier(Supplier<Stream<T>> supplier) {
        this(supplier, TEMP_PATH, getDefaultFilesPrefix(), CHUNK_SIZE);
    }

    public CachingStreamSupplier(Supplier<Stream<T>> supplier, int chunkSize) {
        this(supplier, TEMP_PATH, getDefaultFilesPrefix(), chunkSize);
    }

    /**
     * Two instances that use the same directory and prefix write to the same file names.
     */
    public CachingStreamSupplier(Supplier<Stream<T>> supplier, Path tempFilesPath, String tempFilesPrefix, int chunkSize) {
        Validate.isTrue(chunkSize > 0, "Chunk size should be positive");
        this.tempFilesPrefix = tempFilesPrefix;
        this.tempFilesPath = tempFilesPath;
        this.chunkSize = chunkSize;
        // Try-with-resources closes the writer, which finishes the last file, and the source
        // stream even when forEach throws.
        try (ToObjectStreamConsumer<T> consumer = new ToObjectStreamConsumer<>(tempFilesPath, tempFilesPrefix, chunkSize);
             Stream<T> stream = supplier.get()) {
            // accept is synchronized, so a parallel source still writes one object at a time, in
            // the order the objects arrive.
            stream.forEach(consumer);
            numChunks = consumer.getNumChunks();
            lastChunkSize = consumer.getCurrentChunkSize();
        }
    }

    @Override
    public Stream<T> get() {
        // Holds every iterator opened for this stream, including those handed out by trySplit, so
        // onClose can reach them all; access is locked because split parts may run on other
        // threads.
        final List<FileIterator<T>> fileIterators = new ArrayList<>();
        return StreamSupport.stream(new Spliterator<T>() {

            private int currentChunkIndex = 0;
            private int currentChunkPointer = 0;

            // The first chunk file is opened as soon as get() is called.
            private FileIterator<T> fileIterator = getFileIterator(currentChunkIndex, getChunkSize());

            @Override
            public boolean tryAdvance(Consumer<? super T> action) {
                // Empty input gives one chunk of size 0, so the first call already returns false
                // here.
                if (isCurrentChunkLast() && !fileIterator.hasNext()) {
                    return false;
                }
                // The exhausted iterator has already closed its own file; the next chunk file is
                // opened in its place.
                if (!fileIterator.hasNext()) {
                    moveToNextFileIterator();
                }
                action.accept(fileIterator.next());
                currentChunkPointer++;
                return true;
            }

            private void moveToNextFileIterator() {
                currentChunkIndex++;
                fileIterator = getFileIterator(currentChunkIndex, getChunkSize());
                currentChunkPointer = 0;
            }

            private int getChunkSize() {
                return isCurrentChunkLast() ? lastChunkSize : chunkSize;
            }

            @Override
            public Spliterator<T> trySplit() {
                // Hands the rest of the current chunk off as a separate spliterator and moves this
                // one on to the next chunk; the last chunk is never split.
                if (!isCurrentChunkLast()) {
                    Spliterator<T> result = Spliterators.spliterator(fileIterator, getChunkSize() - currentChunkPointer,
                            Spliterator.SIZED | Spliterator.IMMUTABLE | Spliterator.SUBSIZED);
                    moveToNextFileIterator();
                    return result;
                } else {
                    return null;
                }
            }

            private boolean isCurrentChunkLast() {
                return currentChunkIndex == numChunks - 1;
            }

            @Override
            public long estimateSize() {
                // The total equals what remains: with 3 chunks of 1024, a last chunk of 452, and
                // position 100 in chunk 0, 2048 + 352 = 2400 = 924 + 1024 + 452.
                return (chunkSize * (numChunks - currentChunkIndex - 1)) + (lastChunkSize - currentChunkPointer);
            }

            @Override
            public int characteristics() {
                return Spliterator.SIZED | Spliterator.IMMUTABLE | Spliterator.SUBSIZED;
            }

            private FileIterator<T> getFileIterator(int chunkIndex, int size) {
                ObjectInputStream istream;
                try {
                    // The reader chain mirrors the writer's (file, inflate, object stream); an
                    // IOException here is rethrown unchecked.
                    istream = new ObjectInputStream(new InflaterInputStream(
                            new FileInputStream(getTempFile(tempFilesPath, tempFilesPrefix, chunkIndex))));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                FileIterator<T> result = new FileIterator<>(istream, size);
                synchronized (fileIterators) {
                    fileIterators.add(result);
                }
                return result;
            }

        }, true).onClose(() -> {
            // Iterators that already closed themselves are skipped through their closed flag.
            synchronized (fileIterators) {
                for (FileIterator<T> iterator: fileIterators) {
                    iterator.close();
                }
            }
        });
    }

    private static File getTempFile(Path tempFilesPath, String tempFilesPrefix, int chunkIndex) {
        // The writer and the reader both resolve chunk files through this one naming rule.
        return new File(tempFilesPath.toFile(), tempFilesPrefix + "." + String.valueOf(chunkIndex));
    }

    private static String getDefaultFilesPrefix() {
        // The nanosecond clock gives each default instance its own file prefix.
        return String.valueOf(System.nanoTime());
    }

    /**
     * Reads exactly chunkSize objects, stopping by count rather than by end of file, and closes
     * its stream right after the last read.
     */
    private static class FileIterator<T> implements Iterator<T>, AutoCloseable {

        private boolean closed = false;
        private final ObjectInputStream stream;
        private final int chunkSize;
        private int chunkPointer = 0;

        public FileIterator(ObjectInputStream stream, int chunkSize) {
            this.stream = stream;
            this.chunkSize = chunkSize;
        }

        @Override
        public void close() {
            // If close throws, closed stays false and the error is dropped, so a later call tries
            // again.
            if (!closed) {
                try {
                    stream.close();
                    closed = true;
                } catch (IOException e) {

                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            try {
                T result = (T) stream.readObject();
                chunkPointer++;
                // Closing after the final object frees the file handle without waiting for the
                // stream to be closed.
                if (!hasNext()) {
                    close();
                }
                return result;
            } catch (ClassNotFoundException | IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean hasNext() {
            return chunkPointer < chunkSize;
        }

    }

    /**
     * Writes consumed elements into consecutive chunk files and records how many chunks there are
     * and how full the current one is.
     */
    private static class ToObjectStreamConsumer<T> implements Consumer<T>, AutoCloseable {

        private final int chunkSize;
        private final Path tempFilesPath;
        private final String tempFilesPrefix;

        private int currentChunkIndex = 0;
        private int currentChunkSize = 0;
        private ObjectOutputStream ostream;

        public ToObjectStreamConsumer(Path tempFilesPath, String tempFilesPrefix, int chunkSize) {
            this.chunkSize = chunkSize;
            this.tempFilesPath = tempFilesPath;
            this.tempFilesPrefix = tempFilesPrefix;
            try {
                ostream = getObjectOutputStream(currentChunkIndex);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public int getNumChunks() {
            // The index is zero-based and the open file counts, so index 2 means 3 chunks.
            return currentChunkIndex + 1;
        }

        public int getCurrentChunkSize() {
            return currentChunkSize;
        }

        @Override
        public synchronized void accept(T object) {
            try {
                // The switch to a new file happens only when the next element arrives, so input
                // that ends exactly at a boundary leaves a full last chunk and no empty file.
                if (currentChunkSize >= chunkSize) {
                    ostream.close();
                    currentChunkIndex++;
                    currentChunkSize = 0;
                    ostream = getObjectOutputStream(currentChunkIndex);
                }
                ostream.writeObject(object);
                currentChunkSize++;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        private ObjectOutputStream getObjectOutputStream(int chunkIndex) throws FileNotFoundException, IOException {
            File tempFile = getTempFile(tempFilesPath, tempFilesPrefix, chunkIndex);
            // Files are removed when the JVM exits, not when the supplier is discarded.
            tempFile.deleteOnExit();
            return new ObjectOutputStream(new DeflaterOutputStream(new FileOutputStream(tempFile)));
        }

        @Override
        public void close() {
            try {
                // Closing finishes the deflate data; get() can only read the last chunk after this
                // has run.
                ostream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

    }

}
