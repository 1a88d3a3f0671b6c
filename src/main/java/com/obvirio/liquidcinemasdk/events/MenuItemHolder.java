/*
 * Pairs a MenuItem with its normal and hover file names and the matching bitmap file paths.
 */
package com.obvirio.liquidcinemasdk.events;

public class MenuItemHolder {
    public MenuItem menuItem;
    public String hoverFileName;
    public String bitmapMenuItemHoverFilePath;
    public String bitmapMenuItemFilePath;
    public String fileName;
}
