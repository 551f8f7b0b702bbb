// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelpicker.contract.OnNumberPickedListener): not served by the registry.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnNumberPickedListener {
    void onNumberPicked(int position, Number item);
}
