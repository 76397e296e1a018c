/*
 * Subcommands under server. ServerCLI registers each one by its constant name and maps the parsed
 * name back with valueOf, so renaming a constant changes the CLI keyword.
 */
package ru.galrivex.texterra.cli.server;

import ru.galrivex.texterra.cli.IDescribable;

public enum ServerCommand implements IDescribable {
    start("start server"),
    stop("stop server"),
    status("check server status");

    private String description;

    ServerCommand(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
