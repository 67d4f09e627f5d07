/*
 * Lays out a fixed number of bytes as a row of byte arrays, fills them in order from an input
 * stream, and hands each filled array to FileManager under a wallpaper path and name before
 * dropping it. fillFrom first deletes any file at that path, then reads and saves one chunk at a
 * time. chunks, chunkSize and totalChunks are static, so building a new instance replaces the
 * layout for every instance.
 */
package com.galdador.emkit.plugin.handler;

import android.os.Environment;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Utility;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ChunkedByteBlob
{
	public static byte[][] chunks;
	public static int chunkSize;						// size in bytes
	private final int totalSize;						// size in bytes
	public static int totalChunks;
	ActivityManager activityManager = null;
	FileManager fileManager = null;

	public ChunkedByteBlob(ActivityManager activityManager, final int totalSize, final int chunkSize)
	{
		this.activityManager = activityManager;
		this.fileManager = new FileManager(activityManager);

		if (totalSize <= 0)
		{
			throw new IllegalArgumentException("totalSize is <= 0: "
					+ totalSize);
		}
		if (totalSize < chunkSize)
		{
			throw new IllegalArgumentException("totalSize " + totalSize
					+ " is < chunkSize " + chunkSize);
		}

		this.totalSize = totalSize;
		ChunkedByteBlob.chunkSize = chunkSize;
		// Rounds up so a partial tail gets its own array; with totalSize 10 and chunkSize 4 this
		// gives 3, and the loop below allocates lengths 4, 4 and 2.
		ChunkedByteBlob.totalChunks = (int) Math.ceil((double) totalSize
				/ (double) chunkSize);
		ChunkedByteBlob.chunks = new byte[totalChunks][];
		int sizeLeft = totalSize;
		int i = 0;
		while (sizeLeft > 0)
		{
			int nextChunkSize = Math.min(sizeLeft, chunkSize);
			sizeLeft -= nextChunkSize;
			chunks[i++] = new byte[nextChunkSize];
		}
	}

	public int totalSize()
	{
		return this.totalSize;
	}

	public int totalChunks()
	{
		return ChunkedByteBlob.totalChunks;
	}

	public byte[] chunk(int chunkIndex)
	{
		return ChunkedByteBlob.chunks[chunkIndex];
	}

	public void fillFrom(InputStream in) throws IOException
	{
		int read = 0;

		// Remove any previously saved wallpaper file before appending the new chunks
		try {
			
			String filepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + activityManager.getWallpaperPath()+ Utility.appendDymValInStaticFiled(activityManager.getWallpaperFileName(), activityManager);
			File filename = new File(filepath);
			filename.delete();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		for (int i = 0; i < this.totalChunks(); ++i)
		{
			int want = this.chunk(i).length;
			int offset = 0;
			boolean done = false;
			
			while (!done)
			{
				// read may return fewer bytes than asked, so the loop resumes at offset until this
				// chunk is full; -1 before then means the stream ended early.
				read = in.read(this.chunk(i), offset, want - offset);
				if (read < 0)
				{
					throw new EOFException("unexpected EOF");
				}
				offset += read;
				if (offset >= want)
				{
					done = true;
				}
			}
			fileManager.saveHugeDataToSDCard(activityManager.getWallpaperPath(), Utility.appendDymValInStaticFiled(activityManager.getWallpaperFileName(), activityManager), this.chunk(i));
			// Release the chunk once it has been written to storage
			ChunkedByteBlob.chunks[i] = null;
		}		
	}

	/**
	 * Expects every entry of the shared chunks array to be non-null, which fillFrom does not leave
	 * behind since it nulls each chunk after saving it.
	 */
	public void writeTo(OutputStream out) throws IOException
	{
		for (byte[] chunk : this.chunks) {
			out.write(chunk, 0, chunk.length);
		}
	}
}
