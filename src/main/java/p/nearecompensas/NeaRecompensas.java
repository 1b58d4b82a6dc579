/*
 * Runs a reward command with three claim types (diaria, semanal, mensual), each with its own
 * cooldown stored per player in cooldowns.yml. onEnable registers this class as the command's
 * executor and loads the YAML file. onCommand picks the cooldown length and asks checkCooldown
 * whether the stored timestamp is old enough. It then either grants the reward through
 * realizarRecompensa followed by updateCooldown, or reports the wait using getCooldownRemaining
 * and formatTime. The loaded YAML configuration is the shared state: the check methods read it,
 * and it is written and saved to disk after every successful claim.
 */
package p.nearecompensas;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NeaRecompensas extends JavaPlugin {

    private File cooldownsFile;
    /**
     * Holds claim timestamps in milliseconds under the key "<uuid>.<type>". YAML treats the dot as
     * a path separator, so each player gets one section with one entry per reward type.
     */
    private YamlConfiguration cooldownsConfig;
    private Map<String, Long> cooldowns = new HashMap<>();
    
    
    @Override
    public void onEnable() {
        getLogger().info("¡TuPlugin ha sido habilitado!");
        getCommand("nearecompensas").setExecutor(this);
        // The file is read only here and written by updateCooldown. That method saves the whole
        // in-memory configuration, so edits made to the file while the server runs are lost on the
        // next claim.
        cooldownsFile = new File(getDataFolder(), "cooldowns.yml");
		cooldownsConfig = YamlConfiguration.loadConfiguration(cooldownsFile);
    }
    
    /**
     * Returns true when no timestamp is stored yet, so a first claim of any type is always
     * allowed.
     */
    private boolean checkCooldown(Player player, String tipoRecompensa, long cooldownTime) {
        if (cooldownsConfig.contains(player.getUniqueId() + "." + tipoRecompensa)) {
            long lastClaimTime = cooldownsConfig.getLong(player.getUniqueId() + "." + tipoRecompensa);
            long currentTime = System.currentTimeMillis();
            // Example: a daily claim made 23 hours ago gives 82,800,000 ms elapsed, which is less
            // than 86,400,000 ms, so the claim is refused.
            return currentTime - lastClaimTime >= cooldownTime;
        }
        return true;
    }

    private void updateCooldown(Player player, String tipoRecompensa) {
        // Stores the current time rather than the cooldown's end. The check and remaining-time
        // methods both measure elapsed time from this value.
        cooldownsConfig.set(player.getUniqueId() + "." + tipoRecompensa, System.currentTimeMillis());
        try {
			cooldownsConfig.save(cooldownsFile);
		} catch (IOException e) {
			// If saving fails, only a stack trace is printed. The in-memory timestamp still blocks
			// the player for this run, but it is lost after a restart.
			e.printStackTrace();
		}
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console or command-block senders, and calls with zero or several arguments, fall through
        // to return false.
        if (label.equalsIgnoreCase("nearecompensas") && sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 1) {
                // Lowercasing lets "Diaria" or "DIARIA" match the same type and share the same
                // stored key.
                String tipoRecompensa = args[0].toLowerCase();
                // Any word other than the three types returns false, so nothing is stored and Bukkit
                // shows the command's usage text.
                long cooldownTime = 0;
                if (tipoRecompensa.equals("diaria")) {
                    // 86,400,000 ms is 24 hours, and the weekly value below is 7 times that.
                    cooldownTime = 86400000; 
                }else if (tipoRecompensa.equals("semanal")) {
                    cooldownTime = 604800000; 
                }else if (tipoRecompensa.equals("mensual")) {
                    // 2,592,000,000 ms (30 days) exceeds the int maximum of 2,147,483,647, so the
                    // L suffix is required for the literal to compile.
                    cooldownTime = 2592000000L; 
                } else {
                    return false;
                }

                // The reward is granted before the timestamp is written. Both run in the same call
                // on the server thread, so a second command cannot slip in between them.
                if (checkCooldown(player, tipoRecompensa, cooldownTime)) {
                    realizarRecompensa(player, tipoRecompensa);
                    updateCooldown(player, tipoRecompensa);
                } else {
                    long timeRemaining = getCooldownRemaining(player, tipoRecompensa, cooldownTime);
                    sender.sendMessage(" ");
                    sender.sendMessage("§x§f§b§3§e§3§eɴ§x§f§b§4§4§3§cᴇ§x§f§c§4§b§3§aᴀ §x§f§c§5§1§3§8ʀ§x§f§c§5§8§3§5ᴇ§x§f§d§5§e§3§3ᴄ§x§f§d§6§5§3§1ᴏ§x§f§d§6§b§2§fᴍ§x§f§d§7§2§2§dᴘ§x§f§e§7§8§2§bᴇ§x§f§e§7§f§2§8ɴ§x§f§e§8§5§2§6ꜱ§x§f§f§8§c§2§4ᴀ§x§f§f§9§2§2§2ꜱ");

                    sender.sendMessage(" ");
                    sender.sendMessage("§x§f§b§8§6§8§6ᴅᴇʙᴇꜱ ᴇꜱᴘᴇʀᴀʀ " + formatTime(timeRemaining) + "§x§f§b§8§6§8§6 ᴘᴀʀᴀ ʀᴇᴄʟᴀᴍᴀʀ ʟᴀ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ.");
                    sender.sendMessage("§x§5§c§f§b§8§d↪ " + tipoRecompensa);
                    sender.sendMessage(ChatColor.GRAY + "ᴅᴇᴠᴇʟᴏᴘᴇʀ ©ᴊᴏʜɴᴅᴏᴇ");
                    sender.sendMessage(" ");
                }
                return true;
            }
        }
        return false;
    }
    private long getCooldownRemaining(Player player, String tipoRecompensa, long cooldownTime) {
        if (cooldownsConfig.contains(player.getUniqueId() + "." + tipoRecompensa)) {
            long lastClaimTime = cooldownsConfig.getLong(player.getUniqueId() + "." + tipoRecompensa);
            long currentTime = System.currentTimeMillis();
            // Example: a daily claim 23 hours ago leaves 86,400,000 − 82,800,000 = 3,600,000 ms.
            // The clamp keeps a late clock or an edited file from producing a negative wait.
            long timeRemaining = cooldownTime - (currentTime - lastClaimTime);
            return Math.max(timeRemaining, 0);
        }
        return 0;
    }
    
 
    /**
     * Sends the chat summary first, then issues the key commands. A type other than the three
     * known ones does nothing, though onCommand already rejects such types.
     */
    private void realizarRecompensa(Player player, String tipoRecompensa) {
        if (tipoRecompensa.equals("diaria")) {
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§3§e§3§eɴ§x§f§b§4§4§3§cᴇ§x§f§c§4§b§3§aᴀ §x§f§c§5§1§3§8ʀ§x§f§c§5§8§3§5ᴇ§x§f§d§5§e§3§3ᴄ§x§f§d§6§5§3§1ᴏ§x§f§d§6§b§2§fᴍ§x§f§d§7§2§2§dᴘ§x§f§e§7§8§2§bᴇ§x§f§e§7§f§2§8ɴ§x§f§e§8§5§2§6ꜱ§x§f§f§8§c§2§4ᴀ§x§f§f§9§2§2§2ꜱ");
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§8§6§8§6ʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ ᴛᴜ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ ᴅɪᴀʀɪᴀ ᴄᴏʀʀᴇᴄᴛᴀᴍᴇɴᴛᴇ §x§f§b§8§6§8§6 /crates");
            player.sendMessage("§x§5§c§f§b§8§d↪ " + tipoRecompensa);
            player.sendMessage("§a + §x§f§b§e§4§8§1 1 Mitica");
            player.sendMessage(ChatColor.GRAY + "ᴅᴇᴠᴇʟᴏᴘᴇʀ ©ᴊᴏʜɴᴅᴏᴇ");
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§4§8§a§eʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ ᴛᴜ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ ᴄᴏʀʀᴇᴄᴛᴀᴍᴇɴᴛᴇ");
            player.sendMessage(" ");
            // Dispatching as the console sender runs the command with the console's permissions
            // rather than the player's. The player's name is inserted into the command text.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "excellentcrates key give " + player.getName() + " mitica 1");
        } else if (tipoRecompensa.equals("semanal")) {
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§3§e§3§eɴ§x§f§b§4§4§3§cᴇ§x§f§c§4§b§3§aᴀ §x§f§c§5§1§3§8ʀ§x§f§c§5§8§3§5ᴇ§x§f§d§5§e§3§3ᴄ§x§f§d§6§5§3§1ᴏ§x§f§d§6§b§2§fᴍ§x§f§d§7§2§2§dᴘ§x§f§e§7§8§2§bᴇ§x§f§e§7§f§2§8ɴ§x§f§e§8§5§2§6ꜱ§x§f§f§8§c§2§4ᴀ§x§f§f§9§2§2§2ꜱ");
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§8§6§8§6ʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ ᴛᴜ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ ꜱᴇᴍᴀɴᴀʟ ᴄᴏʀʀᴇᴄᴛᴀᴍᴇɴᴛᴇ §x§f§b§8§6§8§6 /crates");
            player.sendMessage("§x§5§c§f§b§8§d↪ " + tipoRecompensa);
            player.sendMessage("§a + §x§f§b§e§4§8§1 2 Vote");
            player.sendMessage("§a + §x§f§b§e§4§8§1 1 Mitica");
            player.sendMessage(ChatColor.GRAY + "ᴅᴇᴠᴇʟᴏᴘᴇʀ ©ᴊᴏʜɴᴅᴏᴇ");
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§4§8§a§eʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ ᴛᴜ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ ᴄᴏʀʀᴇᴄᴛᴀᴍᴇɴᴛᴇ");
            player.sendMessage(" ");
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "excellentcrates key give " + player.getName() + " vote 2");
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "excellentcrates key give " + player.getName() + " mitica 1");
        } else if (tipoRecompensa.equals("mensual")) {
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§3§e§3§eɴ§x§f§b§4§4§3§cᴇ§x§f§c§4§b§3§aᴀ §x§f§c§5§1§3§8ʀ§x§f§c§5§8§3§5ᴇ§x§f§d§5§e§3§3ᴄ§x§f§d§6§5§3§1ᴏ§x§f§d§6§b§2§fᴍ§x§f§d§7§2§2§dᴘ§x§f§e§7§8§2§bᴇ§x§f§e§7§f§2§8ɴ§x§f§e§8§5§2§6ꜱ§x§f§f§8§c§2§4ᴀ§x§f§f§9§2§2§2ꜱ");
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§8§6§8§6ʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ ᴛᴜ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ ᴍᴇɴꜱᴜᴀʟ ᴄᴏʀʀᴇᴄᴛᴀᴍᴇɴᴛᴇ §x§f§b§8§6§8§6 /crates");
            player.sendMessage("§x§5§c§f§b§8§d↪ " + tipoRecompensa);
            player.sendMessage("§a + §x§f§b§e§4§8§1 3 Vote");
            player.sendMessage("§a + §x§f§b§e§4§8§1 2 Mitica");
            player.sendMessage("§a + §x§f§b§e§4§8§1 1 Nea");
            player.sendMessage(ChatColor.GRAY + "ᴅᴇᴠᴇʟᴏᴘᴇʀ ©ᴊᴏʜɴᴅᴏᴇ");
            player.sendMessage(" ");
            player.sendMessage("§x§f§b§4§8§a§eʜᴀꜱ ʀᴇᴄʟᴀᴍᴀᴅᴏ ᴛᴜ ʀᴇᴄᴏᴍᴘᴇɴꜱᴀ ᴄᴏʀʀᴇᴄᴛᴀᴍᴇɴᴛᴇ");
            player.sendMessage(" ");
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "excellentcrates key give " + player.getName() + " vote 3");
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "excellentcrates key give " + player.getName() + " mitica 2");
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "excellentcrates key give " + player.getName() + " nea 1");
        }
    }
    
    
	
    /**
     * Each unit is truncated by integer division and only the largest non-zero unit is shown.
     * Example: 3,600,000 ms gives "1 horas", 5,400,000 ms also gives "1 horas", and 59,999 ms
     * gives "59 segundos".
     */
    private String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        if (hours > 0) {
            return hours + " horas";
        } else if (minutes > 0) {
            return minutes + " minutos";
        } else {
            return seconds + " segundos";
        }
    }

}
