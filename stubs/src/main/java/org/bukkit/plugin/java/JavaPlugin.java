// Stands in for the Bukkit API's JavaPlugin: what the server hands a plug-in, and the calls it makes on it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {

    private Logger logger;
    private File dataFolder;

    /** Called by the server stand-in once it has created the plug-in, before onEnable. */
    public final void init(String name, File dataFolder) {
        this.logger = Logger.getLogger(name);
        this.dataFolder = dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** The command of this name that plugin.yml declares, or null. */
    public Command getCommand(String name) {
        return Bukkit.commands.get(name);
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
