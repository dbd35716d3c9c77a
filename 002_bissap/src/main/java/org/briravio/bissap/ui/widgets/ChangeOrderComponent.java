package org.briravio.bissap.ui.widgets;

import java.util.ArrayList;

import org.apache.commons.beanutils.PropertyUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.utils.ComponentUtils;

/**
 * Two lists to give objects a new order: the objects are moved from the old order list on the left
 * to the new order list on the right, and back.
 * 
 * @param <T>
 *            the type of the ordered objects
 */
public class ChangeOrderComponent<T> {

	private List oldOrder;
	private List newOrder;
	/** The objects in their old order */
	private java.util.List<T> input = new ArrayList<T>();
	/** The indexes in input of the objects moved to the new order, in the new order */
	private java.util.List<Integer> newOrderIndexes = new ArrayList<Integer>();
	/** The property of the objects shown in the lists */
	private String property;

	/**
	 * @param parent
	 * @param oldLabel
	 *            the header of the old order list
	 * @param newLabel
	 *            the header of the new order list
	 * @param size
	 *            the size of the dialog, which the lists are sized from
	 */
	public ChangeOrderComponent(Composite parent, String oldLabel, String newLabel, Point size) {
		Composite container = new Composite(parent, SWT.BORDER);
		container.setLayout(new GridLayout(3, false));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		ComponentUtils.createLabel(container, oldLabel);
		new Label(container, SWT.NONE);
		ComponentUtils.createLabel(container, newLabel);

		oldOrder = createList(container, size);
		oldOrder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				newOrder.deselectAll();
			}
		});
		Button forward = createButton(container, ImageSymbolicName.IMG_ICON_FORWARD);
		newOrder = createList(container, size);
		newOrder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldOrder.deselectAll();
			}
		});
		Button toEnd = createButton(container, ImageSymbolicName.IMG_ICON_TOEND);
		Button backward = createButton(container, ImageSymbolicName.IMG_ICON_BACKWARD);
		Button toStart = createButton(container, ImageSymbolicName.IMG_ICON_TOSTART);

		forward.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				java.util.List<Integer> oldIndexes = getOldOrderIndexes();
				for (int index : oldOrder.getSelectionIndices()) {
					newOrderIndexes.add(oldIndexes.get(index));
				}
				refresh();
			}
		});
		toEnd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				newOrderIndexes.addAll(getOldOrderIndexes());
				refresh();
			}
		});
		backward.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int[] indices = newOrder.getSelectionIndices();
				// walk backwards so removals do not shift the indices still to be processed
				for (int i = indices.length - 1; i >= 0; i--) {
					newOrderIndexes.remove(indices[i]);
				}
				refresh();
			}
		});
		toStart.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				newOrderIndexes.clear();
				refresh();
			}
		});
	}

	private List createList(Composite container, Point size) {
		List list = new List(container, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 4);
		gridData.heightHint = size.y * 2 / 5;
		gridData.widthHint = size.x * 3 / 8;
		list.setLayoutData(gridData);
		return list;
	}

	private Button createButton(Composite container, ImageSymbolicName image) {
		Button button = ComponentUtils.createButton(container, "", new GridData(SWT.FILL, SWT.CENTER, false, false));
		button.setImage(BiSSAPImageRegistry.getInstance().getImage(image));
		return button;
	}

	/**
	 * Sets the objects to order.
	 * 
	 * @param input
	 *            the objects in their old order
	 * @param property
	 *            the bean property of the objects shown in the lists
	 */
	public void setInput(java.util.List<T> input, String property) {
		this.input = input;
		this.property = property;
		newOrderIndexes.clear();
		refresh();
	}

	/**
	 * @return the objects moved to the new order, in the new order
	 */
	public java.util.List<T> getNewOrderList() {
		java.util.List<T> result = new ArrayList<T>();
		for (int index : newOrderIndexes) {
			result.add(input.get(index));
		}
		return result;
	}

	/**
	 * @return true when every object has been moved to the new order
	 */
	public boolean finised() {
		return newOrderIndexes.size() == input.size();
	}

	/** The indexes in input of the objects not moved yet, in the old order */
	private java.util.List<Integer> getOldOrderIndexes() {
		java.util.List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < input.size(); i++) {
			if (!newOrderIndexes.contains(i)) {
				result.add(i);
			}
		}
		return result;
	}

	private void refresh() {
		oldOrder.removeAll();
		for (int index : getOldOrderIndexes()) {
			oldOrder.add(getText(input.get(index)));
		}
		newOrder.removeAll();
		for (int index : newOrderIndexes) {
			newOrder.add(getText(input.get(index)));
		}
	}

	private String getText(T element) {
		try {
			return String.valueOf(PropertyUtils.getProperty(element, property));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
