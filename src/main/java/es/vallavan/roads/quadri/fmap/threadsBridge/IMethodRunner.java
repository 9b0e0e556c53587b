package es.vallavan.roads.quadri.fmap.threadsBridge;

import java.util.ArrayList;

/**
 * Interfaz necesaria para implementar un objeto para utilizar con un ThreadBridge
 * 
 * 
 */
public interface IMethodRunner {
	/**
	 * Se encarga de ejecutar un código asociado a un método, pensado para ser
	 * implementado por todos aquellos métodos que se quieran exportar al otro
	 * thread.
	 * 
	 * @param methodCode Código del método
	 * @param params Array de parámetros del método
	 * 
	 * @return Valor de retorno del método
	 * 
	 */
	public Object runMethod(short methodCode, ArrayList<Object> params) throws ExecutionException;
}
