package ru.galrivex.modis.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.List;

/**
 * Class used to find files in a directory tree using given filter.
 */
public class FilesFinder {

    /**
     * Find all files starting in rootPath and match given filename filter.
     *
     * @param rootPath root of a directory tree
     * @param filter files filter
     * @return array of full filenames
     */
    public static String[] findFilesNames(final String rootPath, final FilenameFilter filter) {
        // Breadth-first walk, so files nearer the root come first.
        final List<String> resultFilenames = new LinkedList<String>();
        final File rootDirectory = new File(rootPath);

        final List<File> fringe = new LinkedList<File>();
        // A root that is not a directory, or does not exist, gives an empty array.
        if (rootDirectory.isDirectory()) {
            fringe.add(rootDirectory);
        }

        while (!fringe.isEmpty()) {
            final File currentDir = fringe.remove(0);
            // listFiles() returns null for an unreadable directory, which is
            // skipped here.
            final File[] children = currentDir.listFiles();
            if (children == null) {
                continue;
            }
            for (final File f : children) {
                if (f.isDirectory()) {
                    fringe.add(f);
                } else if (f.isFile() && (filter == null || filter.accept(rootDirectory, f.getName()))) {
                    resultFilenames.add(f.getAbsolutePath());
                }
            }
        }

        return resultFilenames.toArray(new String[] {});
    }
}
