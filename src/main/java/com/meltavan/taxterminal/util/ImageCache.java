package com.meltavan.taxterminal.util;

/**
 * Image cache held by TerminalApplication; no caller uses a member yet.
 */
public class ImageCache {
}
