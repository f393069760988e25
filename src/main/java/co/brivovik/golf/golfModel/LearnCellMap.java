/*
 * Maps layout cell ids to pairs of string resource ids, title first and body text second. The
 * constructor registers eight cells, and a lookup returns the stored two-element array for a cell.
 */
package co.brivovik.golf.golfModel;

import co.brivovik.golf.R;

import java.util.HashMap;

public class LearnCellMap {
    /**
     * A raw map keyed by boxed Integer cell ids whose values are int[2] arrays, which is why
     * getCellResources casts the value back.
     */
    private HashMap cellResources;

    public LearnCellMap() {
        cellResources = new HashMap();
        this.addCellResources(R.id.swingSpeedCell, R.string.learn_swingspeed_title, R.string.learn_swingspeed);
        this.addCellResources(R.id.impactAngleCell, R.string.learn_impactangle_title, R.string.learn_impactangle);
        this.addCellResources(R.id.swingTempoCell, R.string.learn_tempo_title, R.string.learn_tempo);
        this.addCellResources(R.id.swingPlaneCell, R.string.learn_swingplane_title, R.string.learn_swingplane);
        this.addCellResources(R.id.armLeanAddrCell, R.string.learn_armleanaddr_title, R.string.learn_armleanaddr);
        this.addCellResources(R.id.armLeanImpactCell, R.string.learn_armleanimpact_title, R.string.learn_armleanimpact);
        this.addCellResources(R.id.swingPathCell, R.string.learn_swingpath_title, R.string.learn_swingpath);
        this.addCellResources(R.id.gripAngleCell, R.string.learn_grip_title, R.string.learn_grip);
    }

    public void addCellResources(int cellId, int titleId, int textId) {
        int[] resources = {titleId, textId};
        // Registering a cellId that is already present replaces its earlier pair.
        this.cellResources.put(cellId, resources);
    }

    public int[] getCellResources(int cellId) {
        // Returns null for a cellId that was never registered.
        return (int[]) this.cellResources.get(cellId);
    }
}
