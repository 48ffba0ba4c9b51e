/*
 * Screen with three buttons that refresh the region data in three steps. The check button reads
 * the bundled area.json and shows per-level counts from AreaDataUpdater.countStreetsInData. The
 * fetch button downloads the raw JSON and stores it as pcas_temp.json in app-private files. The
 * convert button reads that file back, converts it and writes area_updated.json. The temp file is
 * the only hand-off between fetch and convert, so a fetch must have completed, in this or an
 * earlier run, before converting works; each action does its I/O on a new thread and posts results
 * to the views with runOnUiThread.
 */
package com.ixlezo.lzmj.utils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlezo.lzmj.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;

/**
 * 行政区划数据更新工具
 * 用于从网络获取数据，转换后保存到内部存储
 *
 * 使用方法：
 * 1. 在需要的地方调用此Activity
 * 2. 点击"从网络获取数据"
 * 3. 点击"转换并保存"
 */
public class AreaDataUpdateActivity extends AppCompatActivity {

    private static final String TAG = "AreaDataUpdate";

    /**
     * tvStatus shows the outcome of the latest step; tvStats holds the level counts and is written
     * only by checkCurrentData.
     */
    private TextView tvStatus;
    private TextView tvStats;
    private Button btnCheckCurrent;
    private Button btnFetchFromNetwork;
    private Button btnConvertAndSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_data_update);

        // initView must run before initListeners, because the listeners are set on the button
        // fields that initView fills from the layout.
        initView();
        initListeners();
    }

    private void initView() {
        tvStatus = findViewById(R.id.tv_status);
        tvStats = findViewById(R.id.tv_stats);
        btnCheckCurrent = findViewById(R.id.btn_check_current);
        btnFetchFromNetwork = findViewById(R.id.btn_fetch_network);
        btnConvertAndSave = findViewById(R.id.btn_convert_save);
    }

    private void initListeners() {
        // Each handler only starts the work; the three methods below move file and network I/O off
        // the UI thread themselves.
        btnCheckCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCurrentData();
            }
        });

        btnFetchFromNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFromNetwork();
            }
        });

        btnConvertAndSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertAndSave();
            }
        });
    }

    /**
     * 检查当前本地数据
     */
    private void checkCurrentData() {
        // This button is never disabled, so each tap starts its own thread that reads and counts
        // the asset again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This reads the area.json bundled in assets, not the area_updated.json written by
                // convertAndSave, so these counts stay the same after an update.
                String localJson = AreaDataUpdater.readLocalAreaJson(AreaDataUpdateActivity.this);

                // readLocalAreaJson returns null on an I/O error; an empty asset takes the same
                // failure branch.
                if (localJson == null || localJson.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("读取本地数据失败");
                            Toast.makeText(AreaDataUpdateActivity.this, "读取本地数据失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // countStreetsInData fills all five keys, with zeros if parsing fails, so the get
                // calls below never unbox null.
                final Map<String, Integer> stats = AreaDataUpdater.countStreetsInData(localJson);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String statsText = "当前数据统计:\n" +
                                "省份: " + stats.get("provinces") + "\n" +
                                "城市: " + stats.get("cities") + "\n" +
                                "区县: " + stats.get("areas") + "\n" +
                                "街道: " + stats.get("streets") + "\n" +
                                "有街道的区县: " + stats.get("areasWithStreets") + "\n";

                        tvStats.setText(statsText);
                        tvStatus.setText("当前数据加载成功");

                        // The Integer is unboxed here; zero streets results both from data whose
                        // counties have no street children and from JSON that failed to parse.
                        if (stats.get("streets") == 0) {
                            Toast.makeText(AreaDataUpdateActivity.this, "当前数据没有街道信息，建议更新", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AreaDataUpdateActivity.this, "当前已有 " + stats.get("streets") + " 条街道数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 从网络获取数据
     */
    private void fetchFromNetwork() {
        // These view changes run on the main thread before the worker starts; the button stays
        // disabled until one of the two outcome branches below re-enables it.
        tvStatus.setText("正在从网络获取数据...");
        btnFetchFromNetwork.setEnabled(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取 pcas.json 数据
                String pcasJson = AreaDataUpdater.fetchAreaDataFromNetwork();

                // Null covers a non-200 response, a timeout and any other exception caught inside
                // fetchAreaDataFromNetwork.
                if (pcasJson == null || pcasJson.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("网络数据获取失败");
                            btnFetchFromNetwork.setEnabled(true);
                            Toast.makeText(AreaDataUpdateActivity.this, "网络数据获取失败，请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

                // 保存临时数据
                saveTempFile(pcasJson, "pcas_temp.json");

                // The message reflects the download; saveTempFile returns no result, and a missing
                // temp file only shows up when convertAndSave tries to read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // length() counts the UTF-16 chars of the joined text, with line breaks
                        // already removed, so the size is in characters rather than bytes; for
                        // example, 2048 chars shows as 2.00 KB.
                        tvStatus.setText("网络数据获取成功！\n文件大小: " + formatFileSize(pcasJson.length()));
                        btnFetchFromNetwork.setEnabled(true);
                        Toast.makeText(AreaDataUpdateActivity.this, "数据获取成功，请点击'转换并保存'", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    /**
     * 转换数据并保存
     */
    private void convertAndSave() {
        // The button is disabled before the worker starts and is re-enabled in each of the three
        // outcome branches below.
        tvStatus.setText("正在转换数据格式...");
        btnConvertAndSave.setEnabled(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 读取临时文件
                String pcasJson = readTempFile("pcas_temp.json");

                // readTempFile returns null while pcas_temp.json does not exist; once a fetch
                // writes it, the file stays in app-private storage across restarts.
                if (pcasJson == null || pcasJson.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("未找到临时数据，请先获取网络数据");
                            btnConvertAndSave.setEnabled(true);
                            Toast.makeText(AreaDataUpdateActivity.this, "请先点击'从网络获取数据'", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // 转换数据
                String convertedJson = AreaDataUpdater.convertPcasToAreaFormat(pcasJson);

                // convertPcasToAreaFormat returns null when any part of the input fails to
                // convert, so only a complete converted tree reaches storage.
                if (convertedJson == null || convertedJson.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("数据转换失败");
                            btnConvertAndSave.setEnabled(true);
                            Toast.makeText(AreaDataUpdateActivity.this, "数据转换失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // 保存到内部存储
                boolean success = saveToInternalStorage(convertedJson);

                // success is assigned once, so the inner Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            tvStatus.setText("数据更新成功！\n请重新运行应用以使用新数据");
                            Toast.makeText(AreaDataUpdateActivity.this, "数据更新成功！", Toast.LENGTH_LONG).show();
                        } else {
                            tvStatus.setText("数据保存失败");
                            Toast.makeText(AreaDataUpdateActivity.this, "数据保存失败，请查看日志", Toast.LENGTH_LONG).show();
                        }
                        btnConvertAndSave.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * 保存临时文件
     */
    private void saveTempFile(String content, String fileName) {
        // MODE_PRIVATE replaces any earlier file of the same name, so each fetch overwrites the
        // previous pcas_temp.json. Errors are only logged and the caller gets no signal.
        try (FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
             OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8")) {
            writer.write(content);
            writer.flush();
            writer.close();
            fos.close();
            Log.d(TAG, "临时文件保存成功: " + fileName);
        } catch (Exception e) {
            Log.e(TAG, "保存临时文件失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 读取临时文件
     */
    private String readTempFile(String fileName) {
        try {
            // openFileInput throws FileNotFoundException for a missing file; the catch turns that
            // into a null result.
            FileInputStream fis = openFileInput(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips the line breaks and the lines are joined with no separator. JSON
            // does not need them, because its strings cannot hold raw newlines.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            fis.close();
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "读取临时文件失败: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存转换后的数据
     * 注意：这里保存到内部存储的 area_updated.json，而不是 assets
     */
    private boolean saveToInternalStorage(String content) {
        // Writes area_updated.json to app-private files, replacing any earlier version. The method
        // returns true only after the write and flush succeed.
        try (FileOutputStream fos = openFileOutput("area_updated.json", MODE_PRIVATE);
             OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8")) {
            writer.write(content);
            writer.flush();
            writer.close();
            fos.close();

            Log.d(TAG, "更新后的数据已保存到内部存储");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "保存数据失败: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 格式化文件大小
     */
    private String formatFileSize(int size) {
        // Thresholds are 1024 and 1024*1024: 512 gives "512 B", 2048 gives "2.00 KB" and 1572864
        // gives "1.50 MB". String.format uses the default locale, so the decimal separator can
        // differ.
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2f KB", size / 1024.0);
        } else {
            return String.format("%.2f MB", size / (1024.0 * 1024.0));
        }
    }
}
