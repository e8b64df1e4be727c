package com.weltaria.share;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Class representing
 * @See java.lang.reflect.Proxy
 * implementation.
 *
 */
public class DelegatingProxyHandler implements InvocationHandler {
	
	private final Object target;
	
	public DelegatingProxyHandler(Object target) {
		this.target=target;
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
    throws Throwable {			 	
		// Exceptions from the target arrive wrapped in InvocationTargetException; the cause is
		// rethrown so proxy callers get the target's own exception.
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
		
	/**
	 * @param interfaceClass The interface to proxy
	 * @return interface instance
	 */
	public <T> Object createProxy(Class<T> interfaceClass) {
		// The target's class loader must be able to see interfaceClass.
		return Proxy.newProxyInstance( 
		target.getClass().getClassLoader(), 
		new Class[] {interfaceClass}, 
		this);
	}
	
}
