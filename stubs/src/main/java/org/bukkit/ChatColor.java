// Stands in for the Bukkit API's ChatColor: the colour the plug-in uses, printed as its § code.
package org.bukkit;

public enum ChatColor {
    GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
