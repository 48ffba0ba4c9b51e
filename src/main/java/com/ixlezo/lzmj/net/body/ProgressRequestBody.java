/*
 * Streams a file as an OkHttp request body in fixed-size chunks and reports upload progress to a
 * listener as a whole percentage. After each chunk is read, a ProgressUpdater holding the byte
 * count so far is posted to the main looper. The listener therefore runs on the UI thread
 * asynchronously, possibly after writing has ended.
 */
package com.ixlezo.lzmj.net.body;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private File mFile;
    private String mMediaType;
    private UploadCallbacks mListener;
    private String mPath;

    /**
     * Chunk size in bytes for every read and write; the four-argument constructor overrides it.
     */
    private int mEachBufferSize = 1024;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onFinish();

        void onError();
    }


    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        mFile = file;
        mMediaType = mediaType;
        mListener = listener;
    }

    public ProgressRequestBody(File file, String mediaType, int mEachBufferSize, UploadCallbacks listener) {
        mFile = file;
        mMediaType = mediaType;
        this.mEachBufferSize = mEachBufferSize;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        // OkHttp's parse returns null for a media type string it cannot parse.
        return MediaType.parse(mMediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[mEachBufferSize];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            // The count is posted before the current chunk is added, so a 3000-byte file with
            // 1024-byte chunks posts 0, 1024 and 2048, giving 0, 34 and 68 percent.
            while ((read = in.read(buffer)) != -1) {
                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength));
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // Only the file stream is closed here; the sink is left open for the caller.
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            // Multiplying before dividing, in long arithmetic, keeps the truncated percentage from
            // collapsing to zero: 100*2048/3000 gives 68.
            mListener.onProgressUpdate((int) (100 * mUploaded / mTotal));
        }
    }
}
