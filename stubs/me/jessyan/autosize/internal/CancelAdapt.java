// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal.CancelAdapt): the library is not served by the
// registry. A marker: activities that carry it keep the system density. This stand-in adapts none.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
