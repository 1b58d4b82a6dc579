// Stands in for the Bukkit API's Bukkit: the console and the server's one path for running commands.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public final class Bukkit {

    /** The commands of the loaded plug-ins, by name, as their plugin.yml declares them. */
    public static final Map<String, Command> commands = new HashMap<>();
    private static final CommandSender console = new CommandSender("console");

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        System.out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }
}
