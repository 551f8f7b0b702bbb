// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelview.contract.WheelFormatter): not served by the registry.
package com.github.gzuliyujiang.wheelview.contract;

/** Turns a wheel item into the text shown for it. */
public interface WheelFormatter {
    String formatItem(Object item);
}
