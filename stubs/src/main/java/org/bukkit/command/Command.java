// Stands in for the Bukkit API's plug-in command: one that a plugin.yml declares, with its usage and executor.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

    private final String usage;
    private JavaPlugin executor;

    public Command(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

    public JavaPlugin getExecutor() {
        return executor;
    }

    public void setExecutor(JavaPlugin executor) {
        this.executor = executor;
    }
}
