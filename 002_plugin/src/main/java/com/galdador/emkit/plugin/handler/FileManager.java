/*
 * Reads, writes and deletes files under two roots: the directory returned by the activity
 * manager's getSharePrefDir(), and the device's external storage root from Environment. Most
 * methods build a path by joining the root, an optional sub-directory and the name with "/", and
 * then do one file operation with their own stream cleanup. IO errors are mostly printed or
 * ignored, and the method returns normally. A read then usually returns null or a partly filled
 * array, and a write has no effect. The one shared state is the activityManager reference, which
 * every method based on getSharePrefDir() reads when it builds a path.
 * saveFileRemovingDuplicateServerData depends on getFileDuplicateStringData finishing its rewrite
 * before it writes the new data.
 */
package com.galdador.emkit.plugin.handler;

import android.os.Environment;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileManager {
    /**
     * Source of the private root directory, the sound-board extension and the record format. It
     * must be non-null before any method that builds a path from it, because those paths are built
     * outside the try blocks, so a null here throws to the caller.
     */
    private ActivityManager activityManager = null;
    private final String TAG = getClass().getSimpleName();

    public FileManager(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public ActivityManager getActivityManager() {
        return this.activityManager;
    }

    /**
     * Replaces the manager for all later calls. Paths already built by a running call are not
     * affected.
     */
    public void setActivityManager(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Writes byteData to <sharePrefDir>/<dirName>/<fileName> and replaces any earlier content. If
     * dirName is "soundboard" or "files" in any letter case, the manager's sound-board extension
     * is appended to the file name. For example, ("SoundBoard", "clip", data) writes to
     * <root>/SoundBoard/clip plus that extension.
     */
    public void saveFileByteData(String dirName, String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        // Both paths are built before the null check on dirName, so a null dirName becomes the
        // literal text "null" in the path by Java string concatenation.
        String imagePath = this.activityManager.getSharePrefDir() + "/" + dirName + "/" + fileName;
        String dirPath = this.activityManager.getSharePrefDir() + "/" + dirName;
        if (dirName != null && (dirName.equalsIgnoreCase("soundboard") || dirName.equalsIgnoreCase("files"))) {
            imagePath = imagePath + this.activityManager.getSoundBoardExtension();
        }
        try {
            File fileDirectry = new File(dirPath);
            // mkdir creates only the last path segment, so a dirName such as "a/b" works only if
            // "a" already exists.
            if (!fileDirectry.isDirectory()) {
                fileDirectry.mkdir();
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            // Opening without the append flag truncates any existing file, so the call replaces
            // the content rather than adding to it.
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            // Close failures are ignored here, so once the write has returned, the call counts as
            // a success.
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Same as saveFileByteData, but the root is the external storage directory instead of the
     * private directory. The extension rule for "soundboard"/"files" still uses the manager's
     * sound-board extension, and IO failures are printed rather than silently dropped.
     */
    public void saveThreegpFileByteData(String dirName, String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/" + fileName;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        if (dirName != null && (dirName.equalsIgnoreCase("soundboard") || dirName.equalsIgnoreCase("files"))) {
            imagePath = imagePath + this.activityManager.getSoundBoardExtension();
        }
        try {
            File fileDirectry = new File(dirPath);
            if (!fileDirectry.isDirectory()) {
                fileDirectry.mkdir();
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Reads a file relative to the private root. fileName may contain sub-directories, for example
     * "images/a.png".
     */
    public byte[] getFileByteData(String fileName) {
        return getFileByte(this.activityManager.getSharePrefDir() + "/" + fileName);
    }

    /**
     * Loads a whole file from an absolute path into one array sized from File.length(). It returns
     * null when the file does not exist or an IOException is raised after the array was created
     * but before it was filled.
     */
    public byte[] getFileByte(String fileName) {
        byte[] imageData = null;
        FileInputStream stream = null;
        try {
            File imageFile = new File(fileName);
            if (imageFile.exists()) {
                // The length is cast to int, so the array size comes straight from the size on
                // disk at the moment of the call. A zero-length file yields an empty array, not
                // null.
                imageData = new byte[((int) imageFile.length())];
                stream = new FileInputStream(imageFile);
                // A single read call fills the array, and the return count is not checked.
                stream.read(imageData);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            } else if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e2) {
                }
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e5) {
                }
            }
            throw th;
        }
        return imageData;
    }

    /**
     * Writes text to <sharePrefDir>/<fileName> and replaces any earlier content, because the
     * writer is opened with append=false. Parent directories are not created, so the name must
     * point into an existing folder.
     */
    public void saveFileStringData(String fileName, String stringData) {
        BufferedWriter stream = null;
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                // createNewFile is not strictly needed before FileWriter, but it makes an empty
                // file exist even if the write that follows fails.
                file.createNewFile();
            }
            stream = new BufferedWriter(new FileWriter(file, false));
            stream.write(stringData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Reads a text file under the private root and returns its lines joined with "\n". A trailing
     * "\n" is always added after the last line. For example, a file "a\r\nb" comes back as
     * "a\nb\n". The result is null when the file is missing.
     */
    public String getFileStringData(String fileName) {
        String finalData = null;
        BufferedReader stream = null;
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                stream = new BufferedReader(new FileReader(file));
                StringBuffer buf = new StringBuffer();
                while (true) {
                    String line = stream.readLine();
                    if (line == null) {
                        break;
                    }
                    buf.append(line);
                    buf.append("\n");
                }
                // The char-array round trip copies the buffer into a fresh String and does not
                // change its content.
                finalData = new String(buf.toString().toCharArray());
            }
            // The reader is closed on the normal path as well. When the file is missing, stream is
            // still null and nothing happens.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        } catch (IOException e2) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e3) {
                }
            }
            return finalData;
        } catch (StackOverflowError e4) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e5) {
                }
            }
            return finalData;
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e6) {
                }
            }
            throw th;
        }
        return finalData;
    }

    /**
     * Writes text to a file under the private root. append=true adds stringData to the end and
     * false replaces the file. Only this flag separates it from saveFileStringData.
     */
    public void saveFileServerData(String fileName, String stringData, boolean append) {
        BufferedWriter stream = null;
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new BufferedWriter(new FileWriter(file, append));
            stream.write(stringData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Same append/replace write as saveFileServerData, but the target is
     * <externalStorage>/<fileName>, outside the private directory.
     */
    public void saveFileServerDataToDebug(String fileName, String stringData, boolean append) {
        BufferedWriter stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new BufferedWriter(new FileWriter(file, append));
            stream.write(stringData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Replaces the <Page id="ScreenId"> block in a file under the private root. It first removes
     * any existing block for ScreenId through getFileDuplicateStringData, then writes stringData.
     * With append=true the new block goes to the end of the remaining data. With append=false the
     * whole file becomes stringData.
     */
    public void saveFileRemovingDuplicateServerData(String fileName, String stringData, int ScreenId, boolean append) {
        BufferedWriter stream = null;
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        // This must run before the writer below is opened. It rewrites the file with the old block
        // removed, so opening first and then running it would lose the order of the two writes.
        getFileDuplicateStringData(fileName, ScreenId);
        try {
            File file = new File(imagePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new BufferedWriter(new FileWriter(file, append));
            stream.write(stringData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    /**
     * Removes the first <Page id="N">...</Page> block for ScreenId from a file under the private
     * root, then writes the remaining text back over the file. It returns that remaining text, or
     * null if the file does not exist. The rewrite happens whenever the file exists, even when no
     * block matches.
     */
    public String getFileDuplicateStringData(String fileName, int ScreenId) {
        String finalData = null;
        BufferedReader stream = null;
        BufferedWriter stream2 = null;
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                stream = new BufferedReader(new FileReader(file));
                StringBuffer buf = new StringBuffer();
                while (true) {
                    String line = stream.readLine();
                    if (line == null) {
                        break;
                    }
                    // Unlike getFileStringData, lines are joined with no separator, so the
                    // rewritten file loses all its line breaks. Searching for the tags across
                    // lines depends on this join.
                    buf.append(line);
                }
                finalData = new String(buf.toString().toCharArray());
                // Cut the existing page block for this screen out of the data
                if (finalData.contains("<Page id=\"" + ScreenId + "\">")) {
                    // The search is for the exact opening tag text, so spacing or quote style must
                    // match what writers put in the file.
                    int beforeIndex = finalData.indexOf("<Page id=\"" + ScreenId + "\">");
                    String firstPart = finalData.substring(0, beforeIndex);
                    String secondPart = finalData.substring(beforeIndex);
                    // Traced example: with data <Page id="3">a</Page><Page id="4">b</Page> and
                    // ScreenId 3, beforeIndex is 0 and the opening tag is 13 characters long.
                    // "</Page>" sits at 14 in secondPart, so endIndex is 21. The result is <Page
                    // id="4">b</Page>. If no closing tag follows, indexOf gives -1 and endIndex
                    // becomes 6.
                    int endIndex = secondPart.indexOf("</Page>") + "</Page>".length();
                    secondPart = secondPart.substring(endIndex);
                    finalData = firstPart + secondPart;
                }
                // append=false truncates the file before writing, so the reader's content was
                // already fully buffered in finalData by this point.
                stream2 = new BufferedWriter(new FileWriter(file, false));
                stream2.write(finalData);
            }
            // Both streams are closed on the normal path. Closing stream2 is what flushes the
            // buffered rewrite to disk.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e14) {
                }
            }
            if (stream2 != null) {
                try {
                    stream2.close();
                } catch (Exception e15) {
                }
            }
        } catch (IOException e16) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e17) {
                }
            }
            if (stream2 != null) {
                try {
                    stream2.close();
                } catch (Exception e18) {
                }
            }
            return finalData;
        } catch (StackOverflowError e19) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e20) {
                }
            }
            if (stream2 != null) {
                try {
                    stream2.close();
                } catch (Exception e21) {
                }
            }
            return finalData;
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e22) {
                }
            }
            if (stream2 != null) {
                try {
                    stream2.close();
                } catch (Exception e23) {
                }
            }
            throw th;
        }
        return finalData;
    }

    /**
     * Cuts a file under the private root down to dataSize bytes. Opening in "rw" mode creates the
     * file if it is missing. FileChannel.truncate leaves a file that is already dataSize bytes or
     * shorter unchanged. For example, a 100-byte file truncated to 40 keeps bytes 0 to 39.
     */
    public void truncateFile(String fileName, int dataSize) {
        String filePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        RandomAccessFile raf = null;
        FileChannel fileChannel = null;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            fileChannel = raf.getChannel();
            fileChannel.truncate((long) dataSize);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            try {
                if (raf != null) {
                    raf.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            throw th;
        }
        // Normal and Exception paths both reach this cleanup. Closing the RandomAccessFile also
        // closes its channel, and the second close does nothing.
        try {
            if (raf != null) {
                raf.close();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Creates one directory level under the private root and does nothing if it already exists.
     * Parents are not created.
     */
    public void createDir(String dirName) {
        String imagePath = this.activityManager.getSharePrefDir() + "/" + dirName;
        try {
            File fileDirectry = new File(imagePath);
            try {
                if (!fileDirectry.isDirectory()) {
                    fileDirectry.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Deletes a single file under the private root if it exists. A failed delete returns false and
     * is not reported.
     */
    public void deleteclrDataFile(String fileName) {
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File sourceFile = new File(imagePath);
            try {
                if (sourceFile.exists()) {
                    sourceFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Deletes the direct children of a directory under the private root, then the directory
     * itself. Sub-directories that still have content fail to delete, and that also leaves the
     * outer directory in place. Use deleteDir(File) for a recursive removal.
     */
    public void deleteDir(String dirName) {
        String dirPath = this.activityManager.getSharePrefDir() + "/" + dirName;
        try {
            File fileDirectry = new File(dirPath);
            try {
                if (fileDirectry.isDirectory()) {
                    String[] deleteList = fileDirectry.list();
                    for (int i = 0; i < deleteList.length; i++) {
                        new File(dirPath + "/" + deleteList[i]).delete();
                    }
                    fileDirectry.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Deletes every entry directly in the private root whose name contains the record format, in
     * the given or lower case. For example, with format "AMR" both "clip.amr" and "amrlist.txt"
     * match, because the test is a substring search and not a suffix check.
     */
    public void deleteRecFiles() {
        // The leading "" turns a null directory into the text "null" instead of throwing.
        String dirPath = "" + this.activityManager.getSharePrefDir();
        String fileFormat = this.activityManager.getAppDetails().getRecord_format();
        // A null record format throws here, before the try, so the caller sees the exception.
        String lowfileFormat = fileFormat.toLowerCase();
        try {
            File fileDirectry = new File(dirPath);
            try {
                if (fileDirectry.isDirectory()) {
                    String[] deleteList = fileDirectry.list();
                    for (int i = 0; i < deleteList.length; i++) {
                        if (deleteList[i].indexOf(lowfileFormat) != -1 || deleteList[i].indexOf(fileFormat) != -1) {
                            new File(dirPath + "/" + deleteList[i]).delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reads <sharePrefDir>/<fileName>.<format in lower case>, with the format taken from the app
     * details. If the file is missing, its length is 0, so byteData is already an empty array when
     * FileInputStream throws. The caller then gets a zero-length array rather than null.
     */
    public byte[] getRecordFile(String fileName) {
        byte[] byteData = null;
        FileInputStream in = null;
        try {
            String fileFormat = this.activityManager.getAppDetails().getRecord_format();
            String filePath = this.activityManager.getSharePrefDir() + "/" + fileName + "." + fileFormat.toLowerCase();
            File oFile = new File(filePath);
            byteData = new byte[((int) oFile.length())];
            in = new FileInputStream(oFile);
            in.read(byteData);
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return byteData;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteData;
    }

    /**
     * Reads <externalStorage>/<fileName> in 1024-byte chunks into memory. It returns null when the
     * file does not exist or an Exception occurs before the copy finishes. This chunked loop reads
     * to end-of-file, whatever single reads return.
     */
    public byte[] getCapturedFile(String fileName) {
        byte[] byteData = null;
        FileInputStream in = null;
        ByteArrayOutputStream bos = null;
        try {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                in = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                while (true) {
                    int len = in.read(temp);
                    // read returns -1 only at end of stream, so a short read still continues the
                    // loop.
                    if (len == -1) {
                        break;
                    }
                    bos.write(temp, 0, len);
                }
                byteData = bos.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            try {
                if (in != null) {
                    in.close();
                }
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            throw th;
        }
        // Shared cleanup for the normal and Exception paths. Closing a ByteArrayOutputStream has
        // no effect on the array already taken.
        try {
            if (in != null) {
                in.close();
            }
            if (bos != null) {
                bos.flush();
                bos.close();
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return byteData;
    }

    /**
     * Same one-shot read as getRecordFile, but the name is used as given under the private root
     * with no extension added. A missing file yields an empty array, and the failure is printed.
     */
    public byte[] getCapturedLocalFile(String fileName) {
        byte[] byteData = null;
        FileInputStream in = null;
        try {
            String filePath = this.activityManager.getSharePrefDir() + "/" + fileName;
            File oFile = new File(filePath);
            byteData = new byte[((int) oFile.length())];
            in = new FileInputStream(oFile);
            in.read(byteData);
        } catch (Exception e2) {
            e2.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return byteData;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteData;
    }

    public void deleteCapFile(String file) {
        File f = null;
        try {
            f = new File("sdcard/" + file);
            if (f != null) {
                f.delete();
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }

    /**
     * Same behaviour as getCapturedLocalFile (exact name under the private root, empty array for a
     * missing file), except that failures are not printed.
     */
    public byte[] getSampleRecordFile(String fileName) {
        byte[] byteData = null;
        FileInputStream in = null;
        try {
            String filePath = this.activityManager.getSharePrefDir() + "/" + fileName;
            File oFile = new File(filePath);
            byteData = new byte[((int) oFile.length())];
            in = new FileInputStream(oFile);
            in.read(byteData);
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            return byteData;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return byteData;
    }

    /**
     * Returns true when <sharePrefDir>/<dirName>/<fileName> exists, as a file or as a directory.
     */
    public boolean getFileAvail(String fileName, String dirName) {
        boolean fileFlg = false;
        String dirPath = this.activityManager.getSharePrefDir() + "/" + dirName + "/" + fileName;
        new File(dirPath);
        if (new File(dirPath).exists()) {
            fileFlg = true;
        }
        return fileFlg;
    }

    /**
     * Returns the entries of <sharePrefDir>/<resName>. File.listFiles gives null, not an empty
     * array, when the path is not a directory or cannot be read, so callers must check before
     * iterating.
     */
    public File[] listDirFiles(String resName) {
        String dirpath = this.activityManager.getSharePrefDir() + "/" + resName;
        return new File(dirpath).listFiles();
    }

    /**
     * Writes byteData to <externalStorage>/<dirName>/<fileName> and replaces the old content. It
     * creates only the last directory level and does not add the sound-board extension.
     */
    public void saveFileDataToSDCard(String dirName, String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/" + fileName;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        try {
            File fileDirectry = new File(dirPath);
            if (!fileDirectry.isDirectory()) {
                fileDirectry.mkdir();
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Like saveFileDataToSDCard, but opens the file in append mode. Repeated calls build one file
     * from consecutive chunks, for example three calls with 4 KB each leave a 12 KB file. Delete
     * the file first to start over.
     */
    public void saveHugeDataToSDCard(String dirName, String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/" + fileName;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        try {
            File fileDirectry = new File(dirPath);
            if (!fileDirectry.isDirectory()) {
                fileDirectry.mkdir();
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile, true);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Loads <externalStorage>/<dirName>/<fileName> in one read, with the same rules as
     * getFileByte. It returns null if the file is missing. dirPath is computed but not used to
     * build anything.
     */
    public byte[] getFileByteDataFromSDCard(String dirName, String fileName) {
        byte[] imageData = null;
        FileInputStream stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/" + fileName;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        try {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                imageData = new byte[((int) imageFile.length())];
                stream = new FileInputStream(imageFile);
                stream.read(imageData);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            } else if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e2) {
                }
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e5) {
                }
            }
            throw th;
        }
        return imageData;
    }

    /**
     * Replaces <externalStorage>/<dirName>/<fileName> with byteData. It behaves the same as
     * saveFileDataToSDCard.
     */
    public void saveFileToSDCard(String dirName, String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName + "/" + fileName;
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        try {
            File fileDirectry = new File(dirPath);
            if (!fileDirectry.isDirectory()) {
                fileDirectry.mkdir();
            }
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Replaces <externalStorage>/<fileName> with byteData. No directory is created, so any folder
     * in fileName must already exist or createNewFile fails with an IOException that is printed.
     */
    public void saveCapturedData(String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Writes byteData to fileName used as a complete path, absolute or relative to the working
     * directory. The parent folder must already exist.
     */
    public void saveCapturedDataWithFullPath(String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = fileName;
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Replaces <sharePrefDir>/<fileName> with byteData, without creating directories. It is the
     * byte counterpart of saveFileStringData.
     */
    public void saveFileToFileSystem(String fileName, byte[] byteData) {
        FileOutputStream stream = null;
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            stream = new FileOutputStream(imageFile);
            stream.write(byteData);
            try {
                stream.flush();
                stream.close();
            } catch (Exception e) {
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                stream.flush();
                stream.close();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                stream.flush();
                stream.close();
            } catch (Exception e4) {
            }
            throw th;
        }
    }

    /**
     * Deletes a file from the "images" folder under the private root if it exists.
     */
    public void deleteImageFile(String fileName) {
        String imagePath = this.activityManager.getSharePrefDir() + "/images/" + fileName;
        try {
            File sourceFile = new File(imagePath);
            try {
                if (sourceFile.exists()) {
                    sourceFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs only when the static presence check on ActivityManager passes. The target
     * "sdcard/SongID/preview.mp3" is relative, so it is resolved against the working directory.
     */
    public void deleteTempPreviewMediaData() {
        if (ActivityManager.isSdPresent()) {
            File f = new File("sdcard/SongID", "preview.mp3");
            if (f != null) {
                try {
                    if (f.exists()) {
                        f.delete();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Non-recursive delete of a folder under external storage: the direct children go first, then
     * the folder. A sub-directory that is not empty blocks its own removal and the folder's.
     */
    public void deleteSDCardDir(String dirName) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dirName;
        try {
            File fileDirectry = new File(dirPath);
            try {
                if (fileDirectry.isDirectory()) {
                    String[] deleteList = fileDirectry.list();
                    for (int i = 0; i < deleteList.length; i++) {
                        new File(dirPath + "/" + deleteList[i]).delete();
                    }
                    fileDirectry.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns true only when the file exists under the private root. Any exception during the
     * check counts as absent.
     */
    public boolean checkclrDataFile(String fileName) {
        String imagePath = this.activityManager.getSharePrefDir() + "/" + fileName;
        try {
            File sourceFile = new File(imagePath);
            try {
                if (sourceFile.exists()) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes every entry directly in the private root whose name starts with fileName. For
     * example, the prefix "clr" removes "clrData1" and "clr.txt" but keeps "myclr".
     * Sub-directories that match are removed only if empty.
     */
    public void deleteAllclrDataFile(String fileName) {
        final String str = fileName;
        String dirName = this.activityManager.getSharePrefDir() + "/";
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                // str is a final copy because the anonymous filter can only capture effectively
                // final locals.
                return name.startsWith(str);
            }
        };
        try {
            File fileDirectry = new File(dirName);
            try {
                // listFiles returns null if the root cannot be listed. The loop then throws a
                // NullPointerException, which the inner catch prints.
                for (File f : fileDirectry.listFiles(filter)) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reads <sharePrefDir>/pending/media/<fileName>.<format in lower case>. Like getRecordFile, a
     * missing file gives an empty array rather than null.
     */
    public byte[] getRecordedPendingFile(String fileName) {
        byte[] byteData = null;
        FileInputStream in = null;
        try {
            String fileFormat = this.activityManager.getAppDetails().getRecord_format();
            String filePath = this.activityManager.getSharePrefDir() + "/" + "pending/media/" + fileName + "." + fileFormat.toLowerCase();
            File oFile = new File(filePath);
            byteData = new byte[((int) oFile.length())];
            in = new FileInputStream(oFile);
            in.read(byteData);
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return byteData;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteData;
    }

    /**
     * Copies <sharePrefDir>/pending/image/<capFileName>.jpg to <externalStorage>/sample.jpg and
     * replaces any earlier copy. The source name always uses the fixed "jpg" extension.
     */
    public void createPendingCapturedFileToSdcard(String capFileName) {
        String fileFormat = "jpg";
        fileFormat = fileFormat.toLowerCase();
        String filepath = this.activityManager.getSharePrefDir() + "/" + "pending/image/" + capFileName + "." + fileFormat;
        String descPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "sample.jpg";
        File descFile = new File(descPath);
        // The existing destination is removed first. The copy below runs only if that delete
        // succeeded or there was nothing to delete.
        if (descFile.exists()) {
            descFile.delete();
        }
        if (!descFile.exists()) {
            descFile.getParentFile().mkdirs();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(filepath);
                out = new FileOutputStream(descFile);
                byte[] buf = new byte[10240];
                while (true) {
                    // read returns -1 at end of file, and it cannot return 0 with a non-empty
                    // buffer, so len > 0 means there is data to write.
                    int len = in.read(buf);
                    if (len > 0) {
                        out.write(buf, 0, len);
                    } else {
                        out.flush();
                        out.close();
                        // Returning from inside try still runs the finally block, which closes the
                        // input and calls close again on the output. A second close on a closed
                        // FileOutputStream does nothing.
                        return;
                    }
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
        }
    }

    /**
     * Recursively removes the pending image and pending media folders themselves, not only their
     * contents. A failure in the first folder does not stop the second, because deleteDir reports
     * with a return value and not an exception.
     */
    public void deleteAllPendingFile() {
        String imagePath = this.activityManager.getSharePrefDir() + "/" + "pending/image/";
        String mediaPath = this.activityManager.getSharePrefDir() + "/" + "pending/media/";
        try {
            File file = new File(imagePath);
            try {
                deleteDir(file);
                File mediaFile = new File(mediaPath);
                deleteDir(mediaFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The date is expected in "yyyy-MM-dd HH:mm:ss" form and converted to the compact
     * "yyyyMMddHHmmss" form used as the base name of the pending files. The image uses a fixed
     * ".jpg" extension and the media a fixed ".amr", while getRecordedPendingFile uses the
     * configured record format instead.
     */
    public void deleteSinglePendingFile(String date) {
        String fileName = Utility.ConverDateFormat(date, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        String imagePath = this.activityManager.getSharePrefDir() + "/" + "pending/image/" + fileName + ".jpg";
        String mediaPath = this.activityManager.getSharePrefDir() + "/" + "pending/media/" + fileName + ".amr";
        try {
            File imageFile = new File(imagePath);
            try {
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                File mediaFile = new File(mediaPath);
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Depth-first delete: each child, and recursively its contents, goes before the parent. It
     * stops and returns false at the first child that cannot be deleted, leaving the rest in
     * place. For a plain file it simply returns the result of delete, and for a missing path it
     * returns false.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
