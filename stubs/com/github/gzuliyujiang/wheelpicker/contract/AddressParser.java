// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.contract.AddressParser): not served by the registry.
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

public interface AddressParser {
    List<ProvinceEntity> parseData(String text);
}
