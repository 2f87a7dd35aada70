/*
 * Holds the current selection of blocks and lines and gives them all one color, so they draw as
 * selected or as usual. A condition block can be selected by part, which addCondBlock records in
 * myPart. While a part is set, the first block gets the part-aware coloring and only the second
 * block is colored as well. clear resets the colors before it empties the lists.
 */
package org.dorvoria.view;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.dorvoria.view.param.SColor;

public class SetOfSelectedItems {
	private LinkedList<Block> myBlockList;
	private LinkedList<Line> myArrowList;
	/**
	 * Null means whole blocks are selected; only addCondBlock sets it and only clear resets it.
	 */
	private Boolean myPart;	
	
	public SetOfSelectedItems() {
		myBlockList = new LinkedList<Block>();
		myArrowList = new LinkedList<Line>();	
	}
	
	public void setSelected(Color c) {
		if (myPart == null) 
			for (Block b : myBlockList) if (b != null) b.setSelected(c);
		for (Line l : myArrowList) l.setSelected(c);
		// With a part set, only blocks 0 and 1 are colored, and block 0 only when it is a
		// ConditionBlock.
		if (myPart != null && myBlockList.size() > 0 && myBlockList.get(0) instanceof ConditionBlock) {
			((ConditionBlock)myBlockList.get(0)).setSelected(c, myPart);
			if (myBlockList.size() > 1) myBlockList.get(1).setSelected(c);
		}
	}
	
	public void addBlock(Block b) {
		myBlockList.add(b);
	}
	
	public void addCondBlock(ConditionBlock b, Boolean p) {
		myBlockList.add(b);
		myPart = p;
	}
	
	public void removeBlock(Block b) {
		myBlockList.remove(b);
		b.setSelected(SColor.usual());
	}
	
	public List<Block> getBlockList() {
		// Callers get read-only views and must change the selection through the add and remove
		// methods.
		return Collections.unmodifiableList(myBlockList);
	}
	
	public void clear() {
		// Colors are reset while the lists still hold the items; emptying them first would leave
		// those items in the selection color.
		setSelected(SColor.usual());
		myBlockList.clear();
		myArrowList.clear();
		myPart = null;
	}
	
	public List<Line> getLineList() {
		return Collections.unmodifiableList(myArrowList);
	}
	
	public void addLink(Line l) {
		myArrowList.add(l);
	}
	
	public void removeLink(Line l) {
		myArrowList.remove(l);
		l.setSelected(SColor.usual());
	}

	public Boolean getPart() {
		return myPart;
	}
	
	public Component[] getComponents() {
		LinkedList<Component> components = new LinkedList<Component>();
		// Null blocks are skipped, as in setSelected.
		for (Block b: myBlockList) if (b != null) components.add(b);
		for (Line l: myArrowList) components.add(l);
		
		return components.toArray(new Component[components.size()]);
	}
	
}
