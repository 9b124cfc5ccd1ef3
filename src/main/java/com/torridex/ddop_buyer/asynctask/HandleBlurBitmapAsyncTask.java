/*
 * Saves a batch of blurred bitmaps in the background and returns the items that saved to a
 * BlurPicsCallBack. Every item gets its success flag set, but only the successful ones are
 * returned.
 */
package com.torridex.ddop_buyer.asynctask;

import com.torridex.ddop_buyer.domain.WrapBlurFile;
import com.torridex.ddop_buyer.utils.PicUtils;

import java.util.ArrayList;
import java.util.List;

public class HandleBlurBitmapAsyncTask extends AsyncTask<WrapBlurFile, Void, List<WrapBlurFile>> {
    private BlurPicsCallBack callBack;

    public HandleBlurBitmapAsyncTask() {
    }

    public HandleBlurBitmapAsyncTask(BlurPicsCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<WrapBlurFile> doInBackground(WrapBlurFile... wrapBlurFiles) {
        List<WrapBlurFile> fileList = new ArrayList<>();
        try {
            for (WrapBlurFile blurFile : wrapBlurFiles) {
                // Writes each item's bitmap under its own file name, and the result becomes that
                // item's success flag.
                boolean isSuc = PicUtils.saveBlurredBitmap(blurFile.bitmap,blurFile.fileName);
                blurFile.success = isSuc;
                if (isSuc) {
                    fileList.add(blurFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @Override
    protected void onPostExecute(List<WrapBlurFile> wrapBlurFiles) {
        // The no-argument constructor leaves callBack unset, so this needs the callback
        // constructor.
        callBack.onBlurred(wrapBlurFiles);
    }

    public interface BlurPicsCallBack {
        void onBlurred(List<WrapBlurFile> wrapBlurFileList);
    }
}
