package com.calrilor.tool.plugins.core.factories;

import com.calrilor.tool.plugins.api.context.ContextInjector;
import com.calrilor.tool.plugins.api.context.PluginContext;
import com.calrilor.tool.plugins.core.config.storage.PluginConfigClassStorage;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pf4j.Plugin;
import org.pf4j.PluginFactory;
import org.pf4j.PluginWrapper;
import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * Create plugins from PlentyONE Base plugin setup.
 */
public class PlentyPluginFactory implements PluginFactory {
	private static Logger logger = LogManager.getLogger("CalriLor");

	private PluginConfigClassStorage configClassStorage;

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Plugin create(PluginWrapper pluginWrapper) {
		// A new storage is built per create call, and the field is shared by the whole factory
		// instance, so concurrent create calls would overwrite each other.
		configClassStorage = new PluginConfigClassStorage(pluginWrapper);
		String pluginClassName = pluginWrapper.getDescriptor().getPluginClass();
		String pluginName = pluginWrapper.getPluginId();

		logger.debug("Trying to create plugin {} with {}.java", pluginName, pluginClassName);

		Class<?> pluginClass;
		try {
			// Use plugin's classLoader.
			pluginClass = pluginWrapper.getPluginClassLoader().loadClass(pluginClassName);
		} catch (ClassNotFoundException e) {
			logger.error("{} not found in {} plugin", pluginClassName, pluginName);
			logger.error(e.getMessage(), e);
			return null;
		}

		// Rejects abstract classes, interfaces and classes not implementing Plugin before any
		// context injection happens.
		if (!isValidPluginClass(pluginClass)) {
			logger.error("{} is not a valid plugin class", pluginClassName);
			return null;
		}

		try {
			logger.info("Create {} as PlentyONE Base plugin", pluginName);

			/*
			 * Handle all processes like creating plugin context and resources here.
			 */
			handlePluginResources(pluginWrapper);

			// Instantiate Plugin class and return it.
			Constructor<?> constructor = pluginClass.getConstructor(PluginWrapper.class);
			// Requires a public constructor taking exactly a PluginWrapper; any failure, including
			// a missing constructor or an injection error, ends in null.
			return (Plugin) constructor.newInstance(pluginWrapper);
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * Find the plugin's configuration classes and inject the plugin application context into them.
	 *
	 * @param pluginWrapper The PF4J plugin wrapper.
	 */
	private void handlePluginResources(PluginWrapper pluginWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
		Set<Class<?>> configClasses;

		// The index file from the annotation processor is preferred; only plugins built without it
		// fall back to a classpath scan.
		if (configClassStorage.isPluginConfigurationResouceAvailable()) {
			configClasses = configClassStorage.load();
		} else {
			logger.warn("Using legacy plugin logic");
			// Reflections scanning the classpath from plugin's ClassLoader, not from application's ClassLoader.
			// Reflections 0.10 takes no bare ClassLoader parameter: the plugin loader's urls and the loader go in a configuration.
			Reflections reflections = new Reflections(new ConfigurationBuilder().addUrls(ClasspathHelper.forClassLoader(pluginWrapper.getPluginClassLoader()))
				.addClassLoaders(pluginWrapper.getPluginClassLoader()));
			// Fallback to legacy support.
			configClasses = reflections.getTypesAnnotatedWith(PluginContext.class);
		}

		injectPluginConfiguration(pluginWrapper, configClasses);
	}

	/**
	 * Inject plugin configurations into a static method inside the plugin.
	 *
	 * @param wrapper The PF4J plugin wrapper.
	 * @param classesToInject A set of annotated classes with PluginContext annotation.
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	@SuppressWarnings("unchecked")
	private void injectPluginConfiguration(PluginWrapper wrapper, Set<Class<?>> classesToInject) throws InvocationTargetException, IllegalAccessException {
		// Null or empty sets only log an error, the plugin is still created.
		if (classesToInject != null && classesToInject.size() != 0) {
			for (Class clazz : classesToInject) {
				PluginContext annotation = (PluginContext) clazz.getAnnotation(PluginContext.class);
				if (annotation != null) {
					// getMethods only returns public methods, including inherited ones, so private
					// or protected ContextInjector methods are never invoked.
					for (Method method : clazz.getMethods()) {
						if (method.isAnnotationPresent(ContextInjector.class) && Modifier.isStatic(method.getModifiers())) {
							logger.info("Inject PluginApplicationContext into {}@{} for '{}'", clazz.getSimpleName(), method.getName(), wrapper.getPluginId());
							method.setAccessible(true);
							// A fresh context, and so a fresh logger setup, is built for every
							// matching method; the receiver is null because only static methods
							// pass the check above.
							method.invoke(null, PluginApplicationContextFactory.build(wrapper));
						}
					}
				}
			}
		} else {
			logger.error("No configuration class found for {}", wrapper.getPluginId());
		}
	}

	/**
	 * Check if a plugin class is valid: a concrete class implementing {@link Plugin}.
	 *
	 * @param pluginClazz
	 * @return TRUE -> Valid / FALSE -> Invalid
	 */
	private boolean isValidPluginClass(Class<?> pluginClazz) {
		int modifier = pluginClazz.getModifiers();
		return !Modifier.isAbstract(modifier) && !Modifier.isInterface(modifier) && isPluginImpl(pluginClazz);
	}

	/**
	 * Check if it's an implementation of {@link Plugin}
	 *
	 * @param pluginClazz Plugin's main class.
	 * @return TRUE -> Valid implementation / FALSE -> Invalid implementation
	 */
	private boolean isPluginImpl(Class<?> pluginClazz) {
		return Plugin.class.isAssignableFrom(pluginClazz);
	}
}
