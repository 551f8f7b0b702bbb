// Stand-in for AndroidPicker 4.x (com.github.gzuliyujiang.wheelview.contract.TextProvider): not served by the registry.
package com.github.gzuliyujiang.wheelview.contract;

/** An item that gives the text its wheel shows. */
public interface TextProvider {
    String provideText();
}
