/*
 * Checks the profile screen against the member row in the server store, and the avatar flow from
 * the album and from the camera. Album picks come back through PhotoPickerActivity, while camera
 * shots go to a content uri that MediaProvider maps back to a file. Either picture is then cropped
 * square by CropImageActivity before any upload. crop replays the crop screen's result into the
 * profile screen, and that result decides whether the profile screen uploads or drops the picture.
 * MediaProvider keeps its files in a static list, so the camera test clears it before registering
 * the provider.
 */
package com.torridex.ddop_buyer.personal;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.activity.personal.PersonalInfoActivity;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.widget.PersonalItemView;
import com.torridex.ddop_buyer.widget.clipimage.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the profile as the server keeps it, and a new avatar chosen, cropped square and uploaded. */
public class PersonalInfoTest extends PersonalTest {

    private static String item(Activity activity, int id) {
        // Profile rows are PersonalItemView widgets, whose getText gives the value shown on the
        // row.
        return ((PersonalItemView) activity.findViewById(id)).getText();
    }

    private PersonalInfoActivity openProfile() {
        loginAsSeedBuyer();
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        // The district row is taken as the sign that the member info has been shown; other rows
        // are read only after it is filled.
        waitUntil("the member info", () -> !item(info, R.id.piv_district).isEmpty());
        return info;
    }

    /** A real JPEG of this size, as a camera or the album leaves it. */
    private static File photo(String name, int width, int height) throws Exception {
        File file = new File(ZJSJApplication.getInstance().getCacheDir(), name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red grows along x and green along y, each position scaled to 0..255: for x 150
                // of width 300, 150*255/300 gives red 127, so the picture varies across its area.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
            }
        }
        // ImageIO.write answers false when it has no writer for the format, so a missing JPEG
        // writer fails here rather than later.
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /** Crops the picture of the crop request as the user does ("done" or "cancel") and hands the result back. */
    private Intent crop(PersonalInfoActivity info, int button) {
        // The profile screen's latest start-for-result must be the crop request, with the request
        // code the test pins.
        ShadowActivity.IntentForResult forResult = shadowOf(info).getNextStartedActivityForResult();
        Intent request = forResult.intent;
        assertEquals(CropImageActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(6709, forResult.requestCode);
        assertTrue(request.getBooleanExtra("square", false));
        CropImageActivity crop = start(CropImageActivity.class, request);
        // The crop screen finishes at once when it cannot read the picture, so being still open
        // proves the file was readable.
        assertFalse("the picture could not be read", crop.isFinishing());
        crop.findViewById(button).performClick();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        // Returns the crop's result code and intent to the profile screen under the original
        // request, as the system does on return; this is what moves the profile screen on.
        shadowOf(info).receiveResult(request, shadowOf(crop).getResultCode(), result);
        return result;
    }

    @Test
    public void profileShowsTheServersDataAndTakesANewAvatarFromTheAlbum() throws Exception {
        PersonalInfoActivity info = openProfile();
        assertEquals("小王", item(info, R.id.piv_nickname));
        assertEquals("王小明", item(info, R.id.piv_name));
        assertEquals("13800138000", item(info, R.id.piv_mobilephone));
        assertEquals("浙江省杭州市上城区", item(info, R.id.piv_district));
        assertEquals("解放路100号", item(info, R.id.piv_address));
        assertEquals("310000", item(info, R.id.piv_postcode));
        assertEquals("", item(info, R.id.piv_telephone));
        assertEquals("浙江省", ZJSJApplication.getInstance().getUserBean().provinceName);
        assertEquals("13800138000", ZJSJApplication.getInstance().getUserBean().getUsername());

        info.findViewById(R.id.civ_portrait).performClick();
        // Picks the album entry of the chooser dialog that the portrait click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Intent picker = pick.intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(9162, pick.requestCode);
        File photo = photo("album.jpg", 300, 200);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        // Answers as the picker does, with the chosen path in a string list under the picker's
        // key.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, chosen));
        Intent cropped = crop(info, R.id.btn_crop_done);
        // The crop result names its output file under EXTRA_OUTPUT; a 300x200 picture in must come
        // out with equal sides.
        BufferedImage square = ImageIO.read(new File(((Uri) cropped.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        assertEquals(square.getWidth(), square.getHeight());

        JsonObject member = server.store.find("members", "memberNo", "M0001");
        // Upload and save finish asynchronously, so the wait ends only when the member's iconUrl,
        // empty in the seed, is filled.
        waitUntil("the new avatar saved", () -> !member.get("iconUrl").getAsString().isEmpty());
        // Exactly one upload is recorded, under the seed member and type 4.
        assertEquals(1, server.store.table("uploads").size());
        JsonObject upload = server.store.table("uploads").get(0).getAsJsonObject();
        assertEquals("M0001", upload.get("memberNo").getAsString());
        assertEquals("4", upload.get("type").getAsString());
        String iconUrl = member.get("iconUrl").getAsString();
        // The saved url is the server's upload path followed by the file name that the upload
        // recorded.
        assertEquals("http://portal.shop.example/upload/" + upload.get("name").getAsString(), iconUrl);
        // Reads the picture back through the saved url, to show that the stored file is square
        // too.
        BufferedImage uploaded = ImageIO.read(new URL(iconUrl));
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // The app's cached user picks up the new url asynchronously, after the server row.
        waitUntil("the cached user", () -> iconUrl.equals(ZJSJApplication.getInstance().getUserBean().iconUrl));
        // Saving the avatar must leave the other profile fields of the row as they were.
        assertEquals("小王", member.get("nickName").getAsString());
        assertEquals("330102", member.get("countyNo").getAsString());
    }

    /**
     * Stand-in for the device's media provider: Android hands a camera a content uri in place of
     * the file uri an app of this target version gives (MediaStore.scanFile), backed by the file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it is shared by every instance of the provider and across tests, and must be
         * cleared before each use; the number in a uri is the file's index plus one.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path given as arg and answers a content uri numbered by the list size,
            // so the first file gets media/1.
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
            return out;
        }

        /** The file behind a uri this provider gave. */
        static File file(Uri uri) {
            // Inverse of call: last segment 1 gives the first file; a uri not made here fails on
            // parsing or indexing.
            return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The flow here goes through call and getType; the other operations return nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoFromTheCameraCancelledAtTheCropIsNotUploaded() throws Exception {
        MediaProvider.files.clear();
        // Registered under the MediaStore authority, so the app's media calls reach this class.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        PersonalInfoActivity info = openProfile();
        info.findViewById(R.id.civ_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1458, camera.requestCode);
        // The camera writes its photo where it is told.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 200x400 JPEG into the file behind the uri, as the camera would.
        Files.copy(photo("camera.jpg", 200, 400).toPath(), MediaProvider.file(output).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The camera answers RESULT_OK with no data; the photo is only in the output file.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // peek leaves the crop request queued, so crop can still take it next.
        Intent request = shadowOf(info).peekNextStartedActivity();
        // The crop is asked for a copy at a path beginning with Temp_camera in the app directory,
        // not for the content uri.
        assertTrue(request.getData().getPath().startsWith(new File(Constants.APP_DIR, "Temp_camera").getPath()));
        crop(info, R.id.btn_crop_cancel);
        // Runs what the cancel posted to the main looper before checking that nothing was
        // uploaded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, server.store.table("uploads").size());
        // The member's iconUrl stays empty, as seeded.
        assertEquals("", server.store.find("members", "memberNo", "M0001").get("iconUrl").getAsString());
    }
}
