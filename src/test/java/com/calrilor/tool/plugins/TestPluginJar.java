package com.calrilor.tool.plugins;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/**
 * Builds a small pf4j plugin jar at test time: compiles the given sources against the test class
 * path with pf4j's extension processor and the program's PluginConfigurationProcessor (so the jar
 * holds META-INF/extensions.idx and META-INF/plentyBasePluginConfiguration.idx), and writes the
 * plugin descriptor both as manifest attributes and as plugin.properties.
 */
public final class TestPluginJar
{
	private TestPluginJar()
	{
	}

	/**
	 * @param jarFile     the jar to write, e.g. inside PluginPathHelper.getProductivePluginsRootPath()
	 * @param pluginId    the Plugin-Id
	 * @param pluginClass binary name of the class extending org.pf4j.Plugin (needs a public constructor taking a PluginWrapper)
	 * @param sources     fully qualified class name to Java source
	 * @param resources   jar entry name to content (e.g. "defaults.json"), may be empty
	 * @return the jar file
	 */
	public static Path build(Path jarFile, String pluginId, String pluginClass, Map<String, String> sources, Map<String, String> resources)
	{
		try
		{
			Path classes = Files.createTempDirectory("test-plugin-classes");
			List<JavaFileObject> units = new ArrayList<>();
			for (Map.Entry<String, String> source : sources.entrySet())
			{
				units.add(new SimpleJavaFileObject(java.net.URI.create("string:///" + source.getKey().replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE)
				{
					@Override
					public CharSequence getCharContent(boolean ignoreEncodingErrors)
					{
						return source.getValue();
					}
				});
			}
			String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			java.io.StringWriter messages = new java.io.StringWriter();
			boolean compiled = compiler.getTask(messages, null, null, Arrays.asList("-nowarn", "-classpath", classPath, "-d", classes.toString(),
				"-processor", "org.pf4j.processor.ExtensionAnnotationProcessor,com.calrilor.tool.plugins.core.config.processor.PluginConfigurationProcessor"),
				null, units).call();
			if (!compiled)
			{
				throw new IllegalStateException("Test plugin does not compile: " + messages);
			}

			Manifest manifest = new Manifest();
			Attributes attributes = manifest.getMainAttributes();
			attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			attributes.putValue("Plugin-Id", pluginId);
			attributes.putValue("Plugin-Class", pluginClass);
			attributes.putValue("Plugin-Version", "1.0.0");
			attributes.putValue("Plugin-Provider", "test");
			String properties = "plugin.id=" + pluginId + "\nplugin.class=" + pluginClass + "\nplugin.version=1.0.0\nplugin.provider=test\n";

			Files.createDirectories(jarFile.toAbsolutePath().getParent());
			try (OutputStream out = Files.newOutputStream(jarFile); JarOutputStream jar = new JarOutputStream(out, manifest))
			{
				put(jar, "plugin.properties", properties.getBytes(StandardCharsets.UTF_8));
				for (Map.Entry<String, String> resource : resources.entrySet())
				{
					put(jar, resource.getKey(), resource.getValue().getBytes(StandardCharsets.UTF_8));
				}
				try (Stream<Path> files = Files.walk(classes))
				{
					for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
					{
						put(jar, classes.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
					}
				}
			}
			return jarFile;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private static void put(JarOutputStream jar, String name, byte[] content) throws IOException
	{
		jar.putNextEntry(new JarEntry(name));
		jar.write(content);
		jar.closeEntry();
	}
}
