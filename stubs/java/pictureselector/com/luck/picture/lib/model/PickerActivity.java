// Stand-in for PictureSelector's own picker screen: runs the platform's picker or camera and returns LocalMedia.
package com.luck.picture.lib.model;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

/** Declared in the app's manifest; it has no view of its own. */
public class PickerActivity extends Activity {
    static SelectionModel<?> pending;
    private SelectionModel<?> model;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = pending;
        pending = null;
        if (model == null) {
            finish();
            return;
        }
        // Only the camera asks for a permission here, and the gallery goes to ACTION_GET_CONTENT
        // without one; PictureSelector reads media itself and asks for storage or media
        // permissions first.
        if (model.camera && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (model.permissionDescriptionListener != null) {
                model.permissionDescriptionListener.onPermissionDescription(this, permissions);
            }
            requestPermissions(permissions, 1);
        } else {
            launch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (model.permissionDescriptionListener != null) model.permissionDescriptionListener.onDismiss(this);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launch();
        } else {
            deliver(null);
        }
    }

    private void launch() {
        Intent intent;
        if (model.camera) {
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera");
            dir.mkdirs();
            photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(model.mediaType.mimeType)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, model.maxSelectNum > 1);
        }
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            deliver(null);
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (model.camera) {
            if (photo.length() > 0) result.add(new LocalMedia(photo.getAbsolutePath(), photo.getAbsolutePath()));
        } else if (data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris.subList(0, Math.min(uris.size(), model.maxSelectNum))) {
                String path = model.converterEngine != null ? model.converterEngine.converter(this, uri) : null;
                result.add(new LocalMedia(path, uri.toString()));
            }
        }
        deliver(result.isEmpty() ? null : result);
    }

    private void deliver(ArrayList<LocalMedia> result) {
        if (model.resultListener != null) {
            if (result != null) model.resultListener.onResult(result);
            else model.resultListener.onCancel();
        } else if (result != null) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", result));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
