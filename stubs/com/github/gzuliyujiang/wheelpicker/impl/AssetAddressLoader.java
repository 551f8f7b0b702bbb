// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.impl.AssetAddressLoader): not served by the registry.
// Reads an address JSON file from the app's assets and hands the parsed provinces to the listener on the main
// thread, after the call returns; a file that cannot be read gives an empty list.
package com.github.gzuliyujiang.wheelpicker.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressLoadListener;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetAddressLoader {
    private final Context context;
    private final String path;

    public AssetAddressLoader(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public void loadJson(OnAddressLoadListener listener, AddressParser parser) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ProvinceEntity> data;
            try {
                data = parser.parseData(read());
            } catch (IOException e) {
                data = new ArrayList<>();
            }
            listener.onAddressReceived(data);
        });
    }

    private String read() throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
