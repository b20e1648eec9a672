// Stand-in for Bukkit's RegisteredServiceProvider.
package org.bukkit.plugin;

/**
 * No plugin or priority.
 */
public class RegisteredServiceProvider<T> {
	final T provider;

	RegisteredServiceProvider(T provider) { this.provider = provider; }

	public T getProvider() { return provider; }
}
