// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.contract.OnAddressLoadListener): not served by the registry.
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public interface OnAddressLoadListener {
    void onAddressReceived(List<ProvinceEntity> data);
}
