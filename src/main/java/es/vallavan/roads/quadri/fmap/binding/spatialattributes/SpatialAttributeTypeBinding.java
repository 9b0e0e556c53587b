/*
 * Binds a spatial attribute type to a connection and file driver, keeping the id and name in the
 * parent binding plus the type's spatial kind and a selection flag. It can be built from explicit
 * values or read from the current entry of a SpatialAttributeTypeSet.
 */
package es.vallavan.roads.quadri.fmap.binding.spatialattributes;

import es.vallavan.roads.quadri.QuadriConstants;
import es.vallavan.roads.quadri.exceptions.NvdbClientException;
import es.vallavan.roads.quadri.fmap.IQuadriConnection;
import es.vallavan.roads.quadri.fmap.QuadriFileDriver;
import es.vallavan.roads.quadri.fmap.binding.QuadriObjectBinding;
import es.vallavan.roads.quadri.spatialAttributes.SpatialAttributeTypeSet;

public class SpatialAttributeTypeBinding extends QuadriObjectBinding {
		/**
		 * Starts false for both constructors; only setSelected changes it.
		 */
		private boolean isSelected = false;
		private QuadriConstants.SpatialType type = null;
		
		public SpatialAttributeTypeBinding(IQuadriConnection connection, 
		        QuadriFileDriver filedriver, long id, String name, QuadriConstants.SpatialType type) {
			super(connection, filedriver, id, name);
			this.type = type;
		}
		
		/**
		 * Reads id, name and type through the set's getters, and the getters can throw
		 * NvdbClientException.
		 */
		public SpatialAttributeTypeBinding(IQuadriConnection connection, 
		        QuadriFileDriver filedriver, SpatialAttributeTypeSet spatialAttributeTypeSet) throws NvdbClientException {
			super(connection, filedriver, spatialAttributeTypeSet.getID(), spatialAttributeTypeSet.getName());
			this.type = spatialAttributeTypeSet.getType();
		}
		
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		/**
         * @return the type
         */
        public QuadriConstants.SpatialType getType() {
            return type;
        }
}
