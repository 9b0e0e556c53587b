/*
 * Feature iterator whose public methods go through MethodRunner.delegateRun with a method id
 * instead of calling the implementation directly. runMethod maps each id back to the abstract Impl
 * method that subclasses supply. Failures come back as ExecutionException, and the public methods
 * rethrow them as QuadriDriverException.
 */
package es.vallavan.roads.quadri.fmap.iterators;

import com.iver.cit.gvsig.fmap.core.IFeature;
import com.iver.cit.gvsig.fmap.drivers.IFeatureIterator;

import es.vallavan.roads.quadri.fmap.QuadriDriverException;
import es.vallavan.roads.quadri.fmap.threadsBridge.ExecutionException;
import es.vallavan.roads.quadri.fmap.threadsBridge.MethodRunner;

import java.util.ArrayList;

public abstract class QuadriIteratorThreadSafe extends MethodRunner implements
		IFeatureIterator {

	
	//*****************************
	// Implementation of MethodRunner
	//*****************************

	private final static short METHOD_CLOSEITERATOR = 0;
	private final static short METHOD_HASNEXT = 1;
	private final static short METHOD_NEXT = 2;

	/**
	 * Every exception is caught here and wrapped in a new ExecutionException, including the one
	 * thrown for an unknown id.
	 */
	public Object runMethod(short methodID, ArrayList<Object> params)
			throws ExecutionException {
		try {
			switch (methodID) {
			case METHOD_CLOSEITERATOR:
				closeIteratorImpl();
				return null;
			case METHOD_HASNEXT:
				return new Boolean(hasNextImpl());
			case METHOD_NEXT:
				return nextImpl();
			default:
				throw new ExecutionException("Invalid method");
			}

		} catch (Exception ex) {
			throw new ExecutionException(ex);
		}
	}

	public void closeIterator() throws QuadriDriverException {
		try {
			delegateRun(METHOD_CLOSEITERATOR, null);
		} catch (ExecutionException e) {
			throw new QuadriDriverException(e);
		}

	}

	abstract protected void closeIteratorImpl() throws Exception;

	public boolean hasNext() throws QuadriDriverException {
		try {
			// hasNextImpl's result is boxed in runMethod and unboxed here, so this id must stay
			// paired with a method that returns a Boolean.
			return ((Boolean) delegateRun(METHOD_HASNEXT, null)).booleanValue();
		} catch (ExecutionException e) {
			throw new QuadriDriverException(e);
		}
	}

	abstract protected boolean hasNextImpl() throws Exception;

	public IFeature next() throws QuadriDriverException {
		try {
			return (IFeature) delegateRun(METHOD_NEXT, null);
		} catch (ExecutionException e) {
			throw new QuadriDriverException(e);
		}
	}

	abstract protected IFeature nextImpl() throws Exception;

}
