/*
 * Handles the `/antiexplosion` subcommands and their tab completion. `onCommand` lowercases the
 * first argument and dispatches on it. Each branch checks its own permission node, changes or
 * reads state through `ConfigManager`, and builds replies through `LangManager`. The `set` branch
 * goes to `handleSetCommand`, which splits into a global form and a per-world form: three
 * arguments read a status and four write one. `onTabComplete` walks the same argument positions
 * and permission nodes, so its suggestions match what the command accepts.
 */
package com.aldelia.antiexplosionplugin.commands;

import com.aldelia.antiexplosionplugin.AntiExplosionPlugin;
import com.aldelia.antiexplosionplugin.managers.ConfigManager;
import com.aldelia.antiexplosionplugin.managers.LangManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class AntiExplosionCommand implements CommandExecutor, TabCompleter {

    /**
     * All three references are fixed at construction; the managers are the same objects the plugin
     * reloads in place.
     */
    private final AntiExplosionPlugin plugin;
    private final ConfigManager configManager;
    private final LangManager langManager;

    public AntiExplosionCommand(AntiExplosionPlugin plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.langManager = plugin.getLangManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // A bare command with no subcommand shows help rather than an error.
        if (args.length == 0) {
            sendHelp(sender);
            // Every path in `onCommand` returns `true`, so Bukkit never falls back to printing the
            // `plugin.yml` usage string.
            return true;
        }

        // Lowercasing makes subcommands case-insensitive; for example, `RELOAD` and `Reload` both
        // reach the `reload` case.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "reload":
                if (!sender.hasPermission("antiexplosion.reload")) {
                    sender.sendMessage(langManager.getMessage("error-no-permission"));
                    return true;
                }
                plugin.reloadPluginConfig();
                sender.sendMessage(langManager.getMessage("plugin-reloaded"));
                return true;

            case "on":
            case "off":
                if (!sender.hasPermission("antiexplosion.setstatus")) {
                    sender.sendMessage(langManager.getMessage("error-no-permission"));
                    return true;
                }
                // The two cases share one body: `on` gives `true`, and anything else reaching here
                // (only `off`) gives `false`.
                boolean enable = subCommand.equals("on");
                configManager.setPluginGloballyEnabled(enable);
                sender.sendMessage(langManager.getMessage("status-set", "status", enable ? "&aON" : "&cOFF")); 
                return true;

            case "lang":
                if (!sender.hasPermission("antiexplosion.lang")) {
                    sender.sendMessage(langManager.getMessage("error-no-permission"));
                    return true;
                }
                if (args.length < 2) {
                    sender.sendMessage(langManager.getMessage("error-invalid-usage") + " Usage: /ae lang <zh_cn|en>");
                    return true;
                }
                // Lowercased before the check, so `ZH_CN` and `EN` are accepted. Only these two
                // codes pass, and no other value reaches `setLanguage`.
                String langCode = args[1].toLowerCase();
                if (!langCode.equals("zh_cn") && !langCode.equals("en")) {
                    sender.sendMessage(langManager.getMessage("error-invalid-language", "lang", langCode));
                    return true;
                }
                configManager.setLanguage(langCode);
                sender.sendMessage(langManager.getMessage("language-set", "lang", langCode));
                return true;

            case "set":
                handleSetCommand(sender, args);
                return true;

            case "help":
                sendHelp(sender);
                return true;

            default:
                // Echoes the argument as typed, not the lowercased form used for matching.
                sender.sendMessage(langManager.getMessage("error-invalid-subcommand", "subcommand", args[0]));
                sendHelp(sender);
                return true;
        }
    }

    /**
     * Argument layout is `args[0]="set"`, `args[1]`=target, `args[2]`=option, and an optional
     * `args[3]`=value. With three arguments it reports the current status; with four it writes a
     * new one.
     */
    private void handleSetCommand(CommandSender sender, String[] args) {
        // Permissions checked inside based on scope (global vs world)
        // Expected: /ae set <target|global> <optionKey> [on|off]
        if (args.length < 2) { // args[0] is "set", args[1] is target/global
            sender.sendMessage(langManager.getMessage("error-invalid-usage"));
            sendHelp(sender);
            return;
        }

        // `global` matches case-insensitively and is reserved, so a world literally named `global`
        // or `Global` always takes the global branch.
        String targetOrGlobal = args[1].toLowerCase();

        if (targetOrGlobal.equals("global")) {
            if (!sender.hasPermission("antiexplosion.setglobalstatus")) {
                sender.sendMessage(langManager.getMessage("error-no-permission"));
                return;
            }
            if (args.length < 3) { // args[0]="set", args[1]="global", args[2]=optionKey
                sender.sendMessage(langManager.getMessage("error-invalid-usage") + " Usage: /ae set global <optionKey> [on|off]");
                return;
            }
            String optionKey = args[2].toLowerCase();
            // The description is looked up before validation, but error messages for unknown keys
            // print the raw key, not this display name.
            String optionDisplayName = langManager.getOptionDescription(optionKey); // Used for sender's language messages

            if (!ConfigManager.VALID_OPTIONS.contains(optionKey)) {
                sender.sendMessage(langManager.getMessage("error-invalid-option", "option", optionKey)); // Show non-colored key
                return;
            }

            // For example, `/ae set global tnt` has three arguments and reports every world's
            // status. `/ae set global tnt off` has four and writes the option for all worlds.
            if (args.length == 3) { // Read global status for the option across all worlds
                Map<String, String> worldStatuses = configManager.getStatusForAllWorlds(optionKey);
                // getMessage translates its own colour codes; the world lines are built with '&'
                // codes, so they are translated here.
                sender.sendMessage(langManager.getMessage("status-retrieved-global-header", false, "option", optionDisplayName));
                // An empty map produces a single indented notice instead of a blank list.
                if (worldStatuses.isEmpty()) {
                    sender.sendMessage("  " + langManager.getMessage("status-retrieved-global-no-worlds", false));
                } else {
                    // Only the exact string `on` shows green `ON`; any other status value is shown
                    // as red `OFF`.
                    worldStatuses.forEach((worldName, status) -> 
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &7- &b" + worldName + "&7: " + (status.equals("on") ? "&aON" : "&cOFF")))
                    );
                }
            } else if (args.length == 4) { // Set global status
                String valueStr = args[3].toLowerCase();
                boolean value;
                if (valueStr.equals("on")) {
                    value = true;
                } else if (valueStr.equals("off")) {
                    value = false;
                } else {
                    sender.sendMessage(langManager.getMessage("error-invalid-value", "value", valueStr));
                    return;
                }
                // Success is signalled by the exact string `success`; any other result is reported
                // as an invalid option.
                String result = configManager.setGlobalOptionForAllWorlds(optionKey, value);
                if (result.equals("success")) {
                    sender.sendMessage(langManager.getMessage("status-updated-global", 
                                        "option", optionDisplayName, 
                                        "status", (value ? "&aON" : "&cOFF")));
                } else { // Should be caught by VALID_OPTIONS, but as fallback
                    sender.sendMessage(langManager.getMessage("error-invalid-option", "option", optionKey));
                }
            } else { // Invalid number of arguments after <optionKey> for global
                sender.sendMessage(langManager.getMessage("error-invalid-usage"));
            }

        } else { // World-specific set/get
            // The world name is kept as typed; the listeners look options up by World.getName().
            String worldName = args[1]; // args[1] is the world name

            // As in the global branch, the permission is checked before the argument count, so
            // users without permission never see usage hints.
            if (!sender.hasPermission("antiexplosion.setworldstatus")) {
                sender.sendMessage(langManager.getMessage("error-no-permission"));
                return;
            }
            if (args.length < 3) { // args[0]="set", args[1]=worldName, args[2]=optionKey
                // The usage hint repeats the world name as typed, so the user can copy the
                // corrected form directly.
                sender.sendMessage(langManager.getMessage("error-invalid-usage") + " Usage: /ae set " + worldName + " <optionKey> [on|off]");
                return;
            }
            String optionKey = args[2].toLowerCase();
            String optionDisplayName = langManager.getOptionDescription(optionKey); // Used for sender's language messages
             if (!ConfigManager.VALID_OPTIONS.contains(optionKey)) {
                sender.sendMessage(langManager.getMessage("error-invalid-option", "option", optionKey)); // Show non-colored key
                return;
            }

            if (args.length == 3) { // Read option status ("on" or "off") for the world
                // Only `on` renders as ON; any other returned status, whatever its value, is shown
                // as OFF.
                String status = configManager.getStringSettingStatus(worldName, optionKey);
                sender.sendMessage(langManager.getMessage("status-retrieved", 
                                    "option", optionDisplayName, 
                                    "target", worldName, 
                                    "status", (status.equals("on") ? "&aON" : "&cOFF")));
            } else if (args.length == 4) { // Set option status
                String valueStr = args[3].toLowerCase();
                boolean value;
                if (valueStr.equals("on")) value = true;
                else if (valueStr.equals("off")) value = false;
                else {
                    sender.sendMessage(langManager.getMessage("error-invalid-value", "value", valueStr));
                    return;
                }
                // Writes the option for the world name exactly as typed, without checking that
                // such a world is loaded or configured.
                String result = configManager.setWorldBooleanSetting(worldName, optionKey, value);
                if (result.equals("success")) {
                    sender.sendMessage(langManager.getMessage("status-updated", 
                                        "option", optionDisplayName, 
                                        "target", worldName, 
                                        "status", (value ? "&aON" : "&cOFF")));
                } else { // Fallback, should be caught by VALID_OPTIONS
                     sender.sendMessage(langManager.getMessage("error-invalid-option", "option", optionKey));
                }
            } else { // Invalid number of arguments
                sender.sendMessage(langManager.getMessage("error-invalid-usage"));
            }
        }
    }
    
    /**
     * Builds the option list for help from `VALID_OPTIONS`, sorted alphabetically and joined with
     * `&7, `. The result keeps raw `&` codes, so the caller must translate them. For example, with
     * a non-English language and an option `tnt` whose description differs from the key, the entry
     * is `&etnt&7(&b<description>&7)`.
     */
    private String buildHelpOptionsList(boolean showKeysOnlyIfEnglish) {
        StringBuilder optionsList = new StringBuilder();
        List<String> sortedOptions = new ArrayList<>(ConfigManager.VALID_OPTIONS);
        Collections.sort(sortedOptions);

        // The flag prevents a separator before the first entry.
        boolean first = true;
        for (String optionKey : sortedOptions) {
            if (!first) {
                optionsList.append("&7, "); // Use raw code
            }
            String displayName = langManager.getOptionDescription(optionKey);
            // `&&` binds tighter than `||`, so this reads as `(flag && language is en) ||
            // description equals key`. A key-only entry appears either in English mode or when no
            // separate description exists.
            if (showKeysOnlyIfEnglish && langManager.getLanguage().equalsIgnoreCase("en") || displayName.equals(optionKey)) {
                optionsList.append("&e").append(optionKey); // Use raw code
            } else {
                optionsList.append("&e").append(optionKey).append("&7(&b").append(displayName).append("&7)"); // Use raw codes
            }
            first = false;
        }
        return optionsList.toString();
    }

    /**
     * Sends five fixed localized lines, then one line listing every valid option.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(langManager.getMessage("help-header", false));
        sender.sendMessage(langManager.getMessage("help-reload", false));
        sender.sendMessage(langManager.getMessage("help-on-off", false));
        sender.sendMessage(langManager.getMessage("help-lang", false));
        // The argument syntax is appended as literal text after the localized label, so it is the
        // same in every language.
        sender.sendMessage(langManager.getMessage("help-set", false) + " " + ChatColor.YELLOW + "<world|global> <option> [on|off]");

        String helpOptionsAvailableText = langManager.getMessage("help-options-available", false);
        // The flag is true only for English. `buildHelpOptionsList` tests the language again, so
        // together they express one condition.
        boolean showKeysOnlyForHelp = langManager.getLanguage().equalsIgnoreCase("en");
        // Get the option list with raw color codes
        String optionsListWithRawCodes = buildHelpOptionsList(showKeysOnlyForHelp);
        // Combine and then translate all at once
        String finalHelpOptionsMessage = helpOptionsAvailableText + " " + optionsListWithRawCodes;
        // Translation happens after concatenation, so the raw `&` codes from the option list are
        // converted too.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', finalHelpOptionsMessage));
    }

    /**
     * Suggestions depend on the argument position and follow the same permission nodes `onCommand`
     * checks.
     */
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();
        // The last element is the token being typed. It is lowercased so that prefix matching
        // ignores case.
        String currentArg = args[args.length - 1].toLowerCase();

        // Subcommand names are suggested to everyone; filtering by permission starts at the second
        // argument.
        if (args.length == 1) { // Tab complete for sub-commands; permissions checked in onCommand
            List<String> subCommands = Arrays.asList("reload", "on", "off", "lang", "set", "help");
            subCommands.stream().filter(s -> s.startsWith(currentArg)).forEach(completions::add);
        } else if (args.length == 2) { // Tab complete for <language> or <target>
            String subCommand = args[0].toLowerCase();
            if (subCommand.equals("lang") && sender.hasPermission("antiexplosion.lang")) {
                // An empty prefix matches both codes, so both are offered before anything is
                // typed.
                if ("zh_cn".startsWith(currentArg)) completions.add("zh_cn");
                if ("en".startsWith(currentArg)) completions.add("en");
            } else if (subCommand.equals("set")) {
                 // Suggest "global" if permission exists
                if ("global".startsWith(currentArg) && sender.hasPermission("antiexplosion.setglobalstatus")) {
                    completions.add("global");
                }
                // Suggest loaded/configured world names if permission exists
                if (sender.hasPermission("antiexplosion.setworldstatus")) {
                    // World names are compared in lowercase against the prefix, but each
                    // suggestion keeps its original case.
                    configManager.getConfiguredOrLoadedWorldNamesList().stream()
                        .filter(worldName -> worldName.toLowerCase().startsWith(currentArg))
                        .forEach(completions::add);
                }
            }
        } else if (args.length == 3) { // Tab complete for <option> after <target>
            if (args[0].equalsIgnoreCase("set")) {
                String targetOrGlobal = args[1].toLowerCase();
                // Check permissions based on whether it's global or world target
                boolean canSetGlobal = targetOrGlobal.equals("global") && sender.hasPermission("antiexplosion.setglobalstatus");
                boolean canSetWorld = !targetOrGlobal.equals("global") && sender.hasPermission("antiexplosion.setworldstatus");

                if (canSetGlobal || canSetWorld) {
                    // Options are matched against the lowercased prefix without lowercasing the
                    // option keys themselves.
                    ConfigManager.VALID_OPTIONS.stream()
                        .filter(option -> option.startsWith(currentArg))
                        .forEach(completions::add);
                }
            }
        } else if (args.length == 4) { // Tab complete for [value] after <option>
            if (args[0].equalsIgnoreCase("set")) {
                String targetOrGlobal = args[1].toLowerCase();
                boolean canSetGlobal = targetOrGlobal.equals("global") && sender.hasPermission("antiexplosion.setglobalstatus");
                boolean canSetWorld = !targetOrGlobal.equals("global") && sender.hasPermission("antiexplosion.setworldstatus");
                String optionKey = args[2].toLowerCase();

                // Values are offered only once the option key is valid, so an unknown option gives
                // no further suggestions.
                if ((canSetGlobal || canSetWorld) && ConfigManager.VALID_OPTIONS.contains(optionKey)) {
                    if ("on".startsWith(currentArg)) completions.add("on");
                    if ("off".startsWith(currentArg)) completions.add("off");
                }
            }
        }
        // Sorting mixes sources into one alphabetical list; for example, `global` appears among
        // the world names.
        Collections.sort(completions);
        return completions;
    }
}
