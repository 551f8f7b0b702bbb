// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity): not served by the registry. A decoded
// animation; this stand-in decodes none, so it carries no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
