package com.garrotia.protobuf.io;

import com.google.common.base.Defaults;
import com.samskivert.util.ArrayUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Looks up one constructor and its argument list per class once, so later instantiations skip that
 * reflection search.
 */
public class ConstructorHelper
{
    protected ConstructorHelper (Class<?> target)
    {
        _target = target;
        initConstructor();
    }

    /**
     * Create a new instance of the helper's target class.
     */
    @SuppressWarnings("unchecked")
	public <T> T createObject ()
        throws IOException, ClassNotFoundException
    {
        try {
            return (T)(_ctor.newInstance(_ctorArgs));
        } catch (InvocationTargetException ite) {
            String errmsg = "Error instantiating object " +
                "[type=" + _target.getName() + "]";
            // Keeps the constructor's own exception as the cause, so the error shows what failed
            // inside it.
            throw (IOException) new IOException(errmsg).initCause(ite.getCause());
        } catch (InstantiationException ie) {
            String errmsg = "Error instantiating object " +
                "[type=" + _target.getName() + "]";
            throw (IOException) new IOException(errmsg).initCause(ie);
        } catch (IllegalAccessException iae) {
            String errmsg = "Error instantiating object " +
                "[type=" + _target.getName() + "]";
            throw (IOException) new IOException(errmsg).initCause(iae);
        }
    }

    /**
     * Locates the constructor for the object being unstreamed.
     */
	protected void initConstructor() {
    	// prefer a zero argument constructor if there is one
    	for (Constructor<?> ctor : _target.getDeclaredConstructors()) {
    		if (ctor.getParameterTypes().length == 0) {
    			_ctor = ctor;
    			_ctor.setAccessible(true);
    			_ctorArgs = ArrayUtil.EMPTY_OBJECT;
    			return;
    		}
    	}

    	// if we don't have a zero argument constructor, we have to do things
    	// the hard way; first, locate the constructor to use
    	Constructor<?>[] ctors = _target.getDeclaredConstructors();
    	// With no zero-argument constructor, more than one constructor would be ambiguous, so this
    	// is rejected when the helper is created.
    	if (ctors.length > 1) {
    		throw new RuntimeException(
    				"Streamable closure classes must have either a " +
    				"zero-argument constructor or a single argument-taking " +
    				"constructor; multiple argument-taking constructors are " +
    				"not allowed [class=" + _target.getName() + "]");
    	}

    	// use that lone constructor
    	_ctor = ctors[0];
    	_ctor.setAccessible(true);

    	Class<?>[] ptypes = _ctor.getParameterTypes();
    	// Each argument gets its type's default: 0 for numbers, false for boolean, null for
    	// references. The constructor must accept those values.
    	_ctorArgs = new Object[ptypes.length];
    	for (int ii = 0; ii < ptypes.length; ii++) {
    		// fill in each of the constructor elements with zero,
    		// null or false depending on argument type
    		_ctorArgs[ii] = Defaults.defaultValue(ptypes[ii]);
    	}
    }

    protected Class<?> _target;

    protected Constructor<?> _ctor;
    protected Object[] _ctorArgs;
}
