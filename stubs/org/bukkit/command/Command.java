// Stand-in for the Bukkit server API: a command that a sender runs.
package org.bukkit.command;

public class Command {}
