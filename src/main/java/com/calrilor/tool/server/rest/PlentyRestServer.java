package com.calrilor.tool.server.rest;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.arguments.DefaultArguments;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.server.ServerInterface;
import com.calrilor.tool.server.rest.filter.AccessTokenFilter;
import com.calrilor.tool.server.rest.filter.CrossOriginFilter;
import com.calrilor.tool.server.rest.filter.ExceptionLogger;
import com.calrilor.tool.server.rest.filter.MinorVersionRequestFilter;
import com.calrilor.tool.server.rest.handler.TestHandler;

import io.swagger.jaxrs.config.BeanConfig;
import io.swagger.jaxrs.listing.ApiListingResource;
import io.swagger.jaxrs.listing.SwaggerSerializers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.server.AsyncRequestLogWriter;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.CustomRequestLog;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.ServletMapping;
import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * This class represents a jetty rest server.
 * It is used as singleton
 */
public class PlentyRestServer implements ServerInterface {

    private static Logger logger = LogManager.getLogger("CalriLor");
    /**
     * Lazily created in getInstance without locking; two threads calling it first at the same
     * moment could each build a server.
     */
    private static PlentyRestServer INSTANCE = null;

    private final String resourcePackage = "com.calrilor.tool.servlets";
    private final String testResourcePackage = "com.calrilor.tool.test.servlets"; //resources used during testing
    private final String pluginsResourcePackage = "com.calrilor.tool.plugins.pickbylight.servlets";

    private Integer serverPort;
    private Integer httpsPort;
    private Server server;
    private LinkedList<Handler> handlerList = new LinkedList();
    private ContextHandlerCollection contexts = new ContextHandlerCollection();
    private ServletContextHandler context;
    private ResourceConfig coreResourceConfig = null;

    /**
     * Returns the singleton instance, creating it on first use.
     */
    public static PlentyRestServer getInstance() {

        if(INSTANCE == null) {
            INSTANCE = new PlentyRestServer();
        }

        return INSTANCE;
    }

    private PlentyRestServer() {
        serverPort = PlentyArguments.getInstance().getHTTPPort();
        httpsPort = PlentyArguments.getInstance().getHTTPSPort();

        // Defaults to 200 when the property is absent; a non-numeric value throws
        // NumberFormatException and stops construction.
        int maxThreads = Integer.parseInt(StartupProperties.getInstance().getProperty("maxThreads", String.valueOf(200)));
        logger.debug("Set '{}' as max threads!", maxThreads);
        QueuedThreadPool queuedThreadPool = new QueuedThreadPool(maxThreads);

        server = new Server(queuedThreadPool);
        // Connectors must exist before start, and initResources must run before the handler list
        // is built, since it appends the servlet context.
        initConnectors();
        initResources();

        if(StartupProperties.getInstance().getProperty("base.request.logging", "false").equals("true")) {
            initRequestLogger();
        }
        // The final order is TestHandler, contexts, servlet context, DefaultHandler. The index
        // inserts put the first two ahead of the context added in initResources.
        this.handlerList.add(0, new TestHandler());
        this.handlerList.add(1, contexts);
        this.handlerList.addLast(new DefaultHandler());

        // A HandlerCollection calls every handler in turn, whether or not an earlier one handled
        // the request.
        HandlerCollection handlers = new HandlerCollection();
        handlers.setHandlers(this.handlerList.toArray(new Handler[]{}));
        server.setHandler(handlers);
    }

    /**
     * Initiates the jetty connectors.
     * An http connector if enabled and one https connector.
     */
    private void initConnectors() {
        // HTTP Configuration
        if (PlentyArguments.getInstance().isEnableHTTP()) {
            this.server.addConnector(buildHttpConnector(this.serverPort));
            logger.debug("Added http connector on port '{}'", this.serverPort);
        }

        // HTTPS Configuration
        this.server.addConnector(buildSSLConnector(this.httpsPort));
        logger.debug("Added https connector on port '{}'", this.httpsPort);
    }

    /**
     * This method sets up all resources configs and servlet behavior like filters and default handlers.
     */
    private void initResources() {
        List<String> resourcePackages = new ArrayList();

        // Add all servlets for core framework
        resourcePackages.add(resourcePackage);

        // Add all servlets for pickbylight
        resourcePackages.add(pluginsResourcePackage);

        // If argument test is set -> add test servlets
        if (PlentyArguments.getInstance().isTest()) {
            resourcePackages.add(testResourcePackage);
        }

        ResourceConfig config = getCoreResourceConfig();
        // The plugin package is always scanned; test servlets are added only in test mode.
        config.packages(resourcePackages.toArray(new String[]{}));
        config.register(ApiListingResource.class);
        config.register(SwaggerSerializers.class);
        setSwaggerBeanConfig();
        ServletHolder servlet = new ServletHolder(new ServletContainer(config));

        // Enable Filter
        context = new ServletContextHandler(server, "/*");
        context.addFilter(MinorVersionRequestFilter.class, "/*", EnumSet.allOf(DispatcherType.class));
        context.addFilter(CrossOriginFilter.class, "/*", EnumSet.allOf(DispatcherType.class));
        context.addFilter(AccessTokenFilter.class, "/*", EnumSet.allOf(DispatcherType.class));
        context.setErrorHandler(new CustomErrorHandler());

        // Add servlet
        context.addServlet(servlet, "/*");
        // 1024 * 1024 * 500 = 524,288,000 bytes allowed for form bodies.
        context.setMaxFormContentSize(1024 * 1024 * 500);    // 500 mb
        this.handlerList.add(context);
    }

    /**
     * This method sets all necessary Swagger data
     */
    private void setSwaggerBeanConfig() {
        // The bean is not stored. With setScan(true) it registers itself for Swagger when it is
        // created, and only the core resource package is scanned.
        BeanConfig beanConfig = new BeanConfig();
        beanConfig.setVersion(ApplicationSettings.getApplicationVersion());
        beanConfig.setSchemes(new String[]{"https"});
        beanConfig.setHost("local.appserver.example:" + this.httpsPort);
        beanConfig.setTitle("Local App Server");
        beanConfig.setBasePath("/");
        beanConfig.setResourcePackage(this.resourcePackage);
        beanConfig.setScan(true);
    }

    private void initRequestLogger() {
        // The "yyyy_mm_dd" part is left for the log writer to replace with the date, which gives
        // one file per day.
        String logFileName = ApplicationSettings.getLogsDirectory() + "jetty-yyyy_mm_dd.request.log";
        CustomRequestLog requestLog = new CustomRequestLog(new AsyncRequestLogWriter(logFileName), "%{client}a - %u %t \"%r\" %s %O \"%{Referer}i\" \"%{User-Agent}i\"");

        server.setRequestLog(requestLog);
    }

    /**
     * Building up the http connector
     * @param port - port for http connector
     * @return the http connector
     */
    private ServerConnector buildHttpConnector(Integer port) {
        HttpConfiguration http = new HttpConfiguration();
        http.setSecureScheme("https");
        // This tells HTTP requests which port serves the secure scheme.
        http.setSecurePort(this.httpsPort);
        ServerConnector httpConnector = new ServerConnector(this.server);
        httpConnector.addConnectionFactory(new HttpConnectionFactory(http));
        httpConnector.setPort(port);

        return httpConnector;
    }

    /**
     * Building up the ssl connector
     * @param port - port for ssl connector
     * @return the ssl connector
     */
    private ServerConnector buildSSLConnector(Integer port) {
        //SSL connector
        SecureRequestCustomizer src = new SecureRequestCustomizer();
        src.setStsIncludeSubDomains(true);

        HttpConfiguration https = new HttpConfiguration();
        https.addCustomizer(src);
        // A second, default customizer is added after the one with subdomain STS, so both run on
        // each request.
        https.addCustomizer(new SecureRequestCustomizer());

        SslContextFactory sslContextFactory = new SslContextFactory.Server();

        String keyStorePass = getKeyStorePassword();
        String keyStorePath = getKeyStorePath();

        // A path ending in "pfx" is read as PKCS12; other paths keep the factory's default
        // keystore type.
        if(keyStorePath.endsWith("pfx")) {
            sslContextFactory.setKeyStoreType("PKCS12");
        }

        sslContextFactory.setKeyStorePath(keyStorePath);
        // The same store and password are used for both key material and trust.
        sslContextFactory.setTrustStorePath(keyStorePath);
        sslContextFactory.setKeyStorePassword(keyStorePass);
        sslContextFactory.setTrustStorePassword(keyStorePass);
        sslContextFactory.setTrustAll(false);

        ServerConnector sslConnector = new ServerConnector(server,
                new SslConnectionFactory(sslContextFactory, HttpVersion.HTTP_1_1.asString()),
                new HttpConnectionFactory(https));
        sslConnector.setPort(port);

        return sslConnector;
    }

    /**
     * Add an new http connector on a new port to existing server or set the new port if connector is running
     * @param httpPort port for new connector
     * @param lifeCycleListener listener that manages the http port
     */
    public void addAndStartHTTPConnector(Integer httpPort, LifeCycle.Listener lifeCycleListener) {

        String protocol = HTTP_CONNECTOR_PROTOCOL;
        ServerConnector httpConnector = getConnector(protocol);
        if(httpConnector != null) {
            changePortOnConnector(httpPort, protocol);
            return;
        }

        // If no connector running:

        // Create new http connector
        httpConnector = buildHttpConnector(httpPort);

        // Remove old and add new listener to manage the port
        if (lifeCycleListener != null) {
            httpConnector.removeLifeCycleListener(lifeCycleListener);
            httpConnector.addLifeCycleListener(lifeCycleListener);
        }
        this.server.addConnector(httpConnector);

        try {
            // A start failure is logged and the connector is removed from the server again.
            httpConnector.start();
            logger.info("Started '{} server' on port '{}'!", protocol, httpPort);
        } catch (Exception e) {
            logger.error(e);
            this.server.removeConnector(httpConnector);
        }

    }

    /**
     * Set the new http or https port to the connector
     * @param port  Port that is set to the connector
     * @param protocol  Protocol that should be changed
     */
    public void changePortOnConnector(Integer port, String protocol) {
            ServerConnector connector = getConnector(protocol);
            if (connector != null) {
                int previousPort = connector.getPort();
                boolean wasRunning = connector.isRunning();
                try {
                    if (connector.isRunning()) {
                        connector.stop();
                        logger.info("Stopped '{} server'!", protocol);
                    }
                    connector.setPort(port);
                    connector.start();
                    logger.info("Started '{} server' on port '{}'!", protocol, port);
                } catch (Exception e) {
                    logger.error(e);
                    if (wasRunning) {
                        try {
                            connector.setPort(previousPort);
                            connector.start();
                            logger.info("Started '{} server' on previous port '{}'!", protocol, previousPort);
                        } catch (Exception restoreException) {
                            logger.error(restoreException);
                        }
                    }
                }
            }
    }

    /**
     * Checks if HTTP Server is running
     * @return true if running
     */
    public boolean isHTTPServerRunning() {
        String protocol = HTTP_CONNECTOR_PROTOCOL;
        ServerConnector connector = getConnector(protocol);
        if(connector != null && connector.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * Checks if HTTPS Server is running
     * @return true if running
     */
    public boolean isHTTPSServerRunning() {
        String protocol = SSL_CONNECTOR_PROTOCOL;
        ServerConnector connector = getConnector(protocol);
        if(connector != null && connector.isRunning()) {
            return true;
        }
        return false;
    }

    /**
     * Stops the connector
     * @param protocol  Protocol of the connector that should be stopped
     */
    public void stopRunningConnector(String protocol) {
        ServerConnector connector = getConnector(protocol);
        if(connector != null && connector.isRunning()) {
            try {
                connector.stop();
                logger.info("Stopped '{} server'!", protocol);
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * Get connector server
     * @param protocol Protocol to get connector for
     * @return the matching connector, or null if the server is not running or none matches
     */
    private ServerConnector getConnector(String protocol) {
        // Returns null whenever the server is not running, so every caller sees "no connector"
        // before start.
        if (this.server.isRunning()) {
            Connector[] connectors = this.server.getConnectors();
            for (Connector connector : connectors) {
                // This is a substring match on the lowercased default protocol, and the first
                // match wins. An SSL connector reports "ssl", so it is not taken as "http".
                if (connector.getDefaultConnectionFactory().getProtocol().toLowerCase().contains(protocol)) {
                    return (ServerConnector) connector;
                }
            }
        }
        return null;
    }

    /**
     * Gets the https port the base runs on or null if there is no server running
     * @return the https port the base runs on
     */
    public Integer getHTTPSPort() {
       // getLocalPort gives the port actually bound, which can differ from the configured one, for
       // example when port 0 is used.
       ServerConnector connector = getConnector(SSL_CONNECTOR_PROTOCOL);
       if(connector != null) {
           return connector.getLocalPort();
       }
       return null;
    }

    /**
     * Gets the http port the base runs on or null if there is no server running
     * @return the http port the base runs on
     */
    public Integer getHTTPPort() {
        ServerConnector connector = getConnector(HTTP_CONNECTOR_PROTOCOL);
        if(connector != null) {
            return connector.getLocalPort();
        }
        return null;
    }

    /**
     * Add a new LifeCycleListener to connector
     * @param protocol protocol to get connector
     * @param listener new LifeCycleListener
     */
    public void addLifeCycleListenerOnConnector(String protocol, LifeCycle.Listener listener) {
        ServerConnector connector = getConnector(protocol);
        if(connector != null) {
            connector.removeLifeCycleListener(listener);
            connector.addLifeCycleListener(listener);
        }
    }

    /**
     * Add all necessary ResourceConfig packages
     * @return ResourceConfig for resources
     */
    private ResourceConfig getCoreResourceConfig() {
        // Built once and cached, so the same config is returned and any later packages calls add
        // to it.
        if (coreResourceConfig == null) {
            coreResourceConfig = new ResourceConfig();
            coreResourceConfig.register(MultiPartFeature.class);
            coreResourceConfig.register(ExceptionLogger.class);
        }

        return coreResourceConfig;
    }

    /**
     * Starts jetty server
     */
    @Override
    public void start() {
        try {
            server.start();
            // The dump goes to stderr only after a successful start. join blocks the caller until
            // the server stops, and any failure is only printed.
            server.dump(System.err);
            server.join();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Get the jetty server object.
     * @return the jetty server
     */
    @Override
    public Server getServer() {
        if (this.server != null) {
            return this.server;
        }
        return null;
    }

    public ServletContextHandler getContext() {
        return context;
    }

    /**
     * Static and synchronized on the class, so this and removeServlet never run at the same time.
     * It fails with false on a null servlet or route, or on a route that is already mapped.
     */
    public static synchronized boolean addServlet(HttpServlet servlet, String route) {
        if(servlet == null) {
            return false;
        }

        if(route == null) {
            return false;
        }

        PlentyRestServer plentyRestServer = PlentyRestServer.getInstance();
        ServletContextHandler servletContextHandler = plentyRestServer.getContext();
        ServletHolder servletHolder = new ServletHolder(servlet);

        // getServletMapping looks up by exact path spec, so overlapping wildcard routes are not
        // detected.
        ServletMapping mapping = servletContextHandler.getServletHandler().getServletMapping(route);
        if(mapping != null){
            System.out.println("Not registered servlet for route:" + route);
            return false;
        }

        servletContextHandler.addServlet(servletHolder, route);
        System.out.println("Registered servlet for route:" + route);
        return true;
    }

    public static synchronized boolean removeServlet(List<HttpServlet> httpServlets) throws ServletException {
        PlentyRestServer plentyRestServer = PlentyRestServer.getInstance();
        ServletContextHandler servletContextHandler = plentyRestServer.getContext();
        ServletHandler servletHandler = servletContextHandler.getServletHandler();


        List<ServletHolder> servlets = new ArrayList<>();
        Set<String> names = new HashSet<>();

        // Matching uses isInstance on each given servlet's class, so a subclass instance also
        // counts as a match. The names of matched holders drive the mapping removal below.
        for (ServletHolder holder : servletHandler.getServlets()) {
            // Keep a holder only if it matches none of the servlets to remove
            boolean matchesRemovedServlet = false;
            for (HttpServlet httpServlet : httpServlets) {
                if (httpServlet.getClass().isInstance(holder.getServlet())){
                    names.add(holder.getName());
                    matchesRemovedServlet = true;
                }
            }
            if (!matchesRemovedServlet) {
                servlets.add(holder);
            }
        }

        List<ServletMapping> mappings = new ArrayList<>();

        for (ServletMapping servletMapping : servletHandler.getServletMappings()) {
            if (!names.contains(servletMapping.getServletName())){
                mappings.add(servletMapping);
            }
        }

        // Mappings are set before holders, so no mapping is left pointing at a removed servlet
        // name.
        servletHandler.setServletMappings(mappings.toArray(new ServletMapping[]{}));
        servletHandler.setServlets(servlets.toArray(new ServletHolder[]{}));

        // This always returns true; failures show only as ServletException.
        return true;
    }

    /**
     * Resolution order is a custom path or URL that exists, then the cached pfx, then the default
     * URL if it answers, then the bundled resource.
     */
    private String getKeyStorePath(){
        String customKeyStorePath = StartupProperties.getInstance().getProperty("base.ssl.keystore.path");
        String path;
        if(StringUtils.isNotEmpty(customKeyStorePath) && (Files.exists(Paths.get(customKeyStorePath)) || isKeyStoreURLAvailable(customKeyStorePath))) {
            path = customKeyStorePath;
            logger.info("Using custom path to keystore -> " + path);
        } else if(Files.exists(Paths.get(ApplicationSettings.createAndGetCachesDirectoryWithIdentifier() + "/plentyBase.pfx"))){
            path = ApplicationSettings.createAndGetCachesDirectoryWithIdentifier() + "/plentyBase.pfx";
            logger.info("Using alternative keystore -> " + path);
        } else if(isKeyStoreURLAvailable(DefaultArguments.DEFAULT_SSL_CERT_PATH)) {
            path = DefaultArguments.DEFAULT_SSL_CERT_PATH;
            logger.info("Automatically load current keystore");
        }
        else {
            // getResource returns null when the resource is missing, which would cause a
            // NullPointerException here.
            path = this.getClass().getResource("/plentyBase.pfx").toExternalForm();
            logger.info("Using default keystore");
        }
        return path;
    }

    /**
     * The custom password is used only when both the custom path and the custom password are set.
     * The custom path must also be the store that getKeyStorePath selects.
     */
    private String getKeyStorePassword(){
        String customKeyStorePath = StartupProperties.getInstance().getProperty("base.ssl.keystore.path");
        String customKeyStorePW = StartupProperties.getInstance().getProperty("base.ssl.keystore.password");
        if(StringUtils.isNotEmpty(customKeyStorePath) && StringUtils.isNotEmpty(customKeyStorePW)
                && (Files.exists(Paths.get(customKeyStorePath)) || isKeyStoreURLAvailable(customKeyStorePath))) {
            return customKeyStorePW;        // if use custom keystore, return the password
        }
        // no custom keystore given -> return default used password
        return DefaultArguments.DEFAULT_OBF_KEYSTORE_PW;
    }

    private final static String HTTP_CONNECTOR_PROTOCOL = "http";
    private final static String HTTPS_CONNECTOR_PROTOCOL = "https";
    private final static String SSL_CONNECTOR_PROTOCOL = "ssl";

    /**
     * A HEAD request with redirects off, so only a direct 200 counts as available. Non-HTTP URLs
     * fail the cast and return false.
     */
    private boolean isKeyStoreURLAvailable(String path){
        if(StringUtils.isEmpty(path)) return false;
        HttpURLConnection huc = null;
        try {
            URL url = new URL(path);
            huc = (HttpURLConnection) url.openConnection();
            huc.setInstanceFollowRedirects(false);
            huc.setRequestMethod("HEAD");
            huc.connect();
            logger.info("Response: " + huc.getResponseMessage());
            return huc.getResponseCode() == 200;
        } catch (Exception e) {
            logger.error(e);
        } finally {
            if (huc != null) {
                huc.disconnect();
            }
        }
        return false;
    }
}
