package jay.hetansh.recoverphotosvideosalldatarecovery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * The launcher: Photos and Videos open the scan screen for that kind, Recovered opens what was
 * restored.
 */
public class HETASH_MainActivity extends AppCompatActivity {

    /**
     * The kind the scan and album screens work on: 1 for photos, 2 for videos.
     */
    public static int click;
    ImageView photos, videos, recovered;
    Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hetash_activity_main);
        mActivity = this;
        HETASH_Help.FS(mActivity);
        // A plain VM policy, so the share buttons' file:// Uri is not refused.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        photos = findViewById(R.id.photos);
        videos = findViewById(R.id.videos);
        recovered = findViewById(R.id.recovered);
        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = 1;
                startActivity(new Intent(mActivity, HETASH_ScanActivity.class));
            }
        });
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = 2;
                startActivity(new Intent(mActivity, HETASH_ScanActivity.class));
            }
        });
        recovered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, HETASH_RecoveredDataActivity.class));
            }
        });
    }
}
