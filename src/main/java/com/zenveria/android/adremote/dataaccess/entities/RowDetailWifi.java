/*
 * Immutable list-row data with two icons and two titles, plus a flag that marks a row as a section
 * header.
 */
package com.zenveria.android.adremote.dataaccess.entities;

// This class is used to define the views in the ListView of Wifi details.
public class RowDetailWifi {
    private final int icon;
    private final String title;
    private final String title2;
    private final int icon2;

    private boolean isGroupHeader = false;

    public RowDetailWifi(int icon, String title, String title2, int icon2 ){
        this.icon = icon;
        this.title = title;
        this.title2 = title2;
        this.icon2 = icon2;
    }

    /**
     * Header rows get -1 for both icons and a null second title, so only the label carries
     * meaning.
     */
    public RowDetailWifi(String label) {
        this(-1,label,null,-1);
        isGroupHeader = true;
    }

    public boolean isGroupHeader(){
        return isGroupHeader;
    }

    public void setGroupHeader(boolean isGroupHeader){
        this.isGroupHeader = isGroupHeader;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon2() {
        return icon2;
    }

    public String getTitle2() {
        return title2;
    }
}
