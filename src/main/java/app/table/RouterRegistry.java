/*
 * Holds a single shared table of named route contexts, each bundling handler objects keyed by
 * their interface class. register builds a context from such a map, lookup reads one handler back,
 * and attach installs a context on a router and resets it. names is a live read-only view of the
 * registered names.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterRegistry {
    /** The one registry; the constructor is private. */
    public static final RouterRegistry INSTANCE = new RouterRegistry();

    /**
     * Has only a bend handler and a path calculator. It is never put into contexts, so lookup and
     * attach by "DEFAULT" fail unless a context is registered under that name.
     */
    private final RouteContext defaultContext;
    Map contexts;
    Set names;

    private RouterRegistry() {
        final RouteContext rc = this.defaultContext = new RouteContext("DEFAULT");
        rc.bendHandler = new DefaultBendHandler();
        rc.pathCalculator = new DefaultPathCalculator();
        this.contexts = new HashMap();
        // Backed by the key set, so later register and unregister calls show through, while
        // callers cannot change the map through it.
        this.names = Collections.unmodifiableSet(this.contexts.keySet());
    }

    /**
     * Builds a new map on each call, so callers can add entries without affecting others. Passed
     * to register as is, it supplies both required handlers.
     */
    public Map defaultHandlers() {
        final Map handlers = new HashMap();
        handlers.put(BendHandler.class, new DefaultBendHandler());
        handlers.put(PathCalculator.class, new DefaultPathCalculator());
        return handlers;
    }

    public void register(final String contextName, final Map handlers) {
        // Classes absent from the map leave their field null. A value of the wrong type fails its
        // cast here, before anything is stored.
        final RouteContext rc = new RouteContext(contextName);
        rc.listener = (RouteListener)handlers.get(RouteListener.class);
        rc.filter = (RouteFilter)handlers.get(RouteFilter.class);
        rc.observer = (RouteObserver)handlers.get(RouteObserver.class);
        rc.validator = (RouteValidator)handlers.get(RouteValidator.class);
        rc.recorder = (RouteRecorder)handlers.get(RouteRecorder.class);
        rc.pathCalculator = (PathCalculator)handlers.get(PathCalculator.class);
        rc.metrics = (RouteMetrics)handlers.get(RouteMetrics.class);
        rc.limit = (RouteLimit)handlers.get(RouteLimit.class);
        rc.constraint = (RouteConstraint)handlers.get(RouteConstraint.class);
        rc.debugger = (RouteDebugger)handlers.get(RouteDebugger.class);
        rc.bendHandler = (BendHandler)handlers.get(BendHandler.class);
        rc.analyzer = (RouteAnalyzer)handlers.get(RouteAnalyzer.class);
        rc.logger = (RouteLogger)handlers.get(RouteLogger.class);
        rc.metricsSink = (RouteMetricsSink)handlers.get(RouteMetricsSink.class);
        rc.cache = (RouteCache)handlers.get(RouteCache.class);
        rc.optimizer = (PathOptimizer)handlers.get(PathOptimizer.class);
        // These checks run before the put, so a failed register leaves any context already under
        // this name in place.
        if (rc.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (rc.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        // Registering a name again replaces its earlier context in the map.
        this.contexts.put(contextName, rc);
    }

    /**
     * Returns null for an unknown name, for an unmatched class, and for a handler left unset, so a
     * null result does not tell these cases apart. Classes are compared by identity, so a subtype
     * of a handler interface matches nothing.
     */
    public Object lookup(final String contextName, final Class handlerClass) {
        final RouteContext rc = (RouteContext)this.contexts.get(contextName);
        if (rc == null) {
            return null;
        }
        if (handlerClass == RouteListener.class) {
            return rc.listener;
        }
        if (handlerClass == RouteFilter.class) {
            return rc.filter;
        }
        if (handlerClass == RouteObserver.class) {
            return rc.observer;
        }
        if (handlerClass == RouteValidator.class) {
            return rc.validator;
        }
        if (handlerClass == RouteRecorder.class) {
            return rc.recorder;
        }
        if (handlerClass == PathCalculator.class) {
            return rc.pathCalculator;
        }
        if (handlerClass == RouteMetrics.class) {
            return rc.metrics;
        }
        if (handlerClass == RouteLimit.class) {
            return rc.limit;
        }
        if (handlerClass == RouteConstraint.class) {
            return rc.constraint;
        }
        if (handlerClass == RouteDebugger.class) {
            return rc.debugger;
        }
        if (handlerClass == BendHandler.class) {
            return rc.bendHandler;
        }
        if (handlerClass == RouteAnalyzer.class) {
            return rc.analyzer;
        }
        if (handlerClass == RouteLogger.class) {
            return rc.logger;
        }
        if (handlerClass == RouteMetricsSink.class) {
            return rc.metricsSink;
        }
        if (handlerClass == RouteCache.class) {
            return rc.cache;
        }
        if (handlerClass == PathOptimizer.class) {
            return rc.optimizer;
        }
        return null;
    }

    /**
     * Package-private, so it is reachable only from this package.
     */
    RouteContext getDefaultContext() {
        return this.defaultContext;
    }

    /**
     * An unknown name throws, and so does any new attach while RouteSettings.enabled is set, before
     * anything changes. Attaching the context the router already has returns early, with no sink
     * notice and no reset.
     */
    public void attach(final RouteHost router, final String contextName) {
        final RouteContext rc = (RouteContext)this.contexts.get(contextName);
        if (rc == null) {
            throw new IllegalArgumentException();
        }
        if (RouteHost.getContext(router) == rc) {
            return;
        }
        if (RouteSettings.enabled) {
            throw new IllegalArgumentException();
        }
        // The context is set first, so the sink is read from the new context and notified before
        // the router resets.
        RouteHost.setContext(router, rc);
        if (RouteHost.getContext(router).metricsSink != null) {
            RouteHost.getContext(router).metricsSink.onAttach(router);
        }
        router.reset();
    }

    public Set getNames() {
        return this.names;
    }

    /**
     * Removing an unknown name does nothing; the name drops out of getNames() at once.
     */
    public void unregister(final String contextName) {
        this.contexts.remove(contextName);
    }
}
