/*
 * Builds and serves the data model of a tree table. Each kept release becomes a node under the
 * given root, and its products are either listed directly or grouped under nested category nodes.
 * The constructor loads the icons first and then runs loadData. loadData resets each release's
 * product states, withdraws products whose requirements cannot be met and applies the engine's
 * selection modes. It creates nodes only for products that pass the availability, visibility,
 * license and platform checks. getValueAt maps a row and column to the row node's data object,
 * whose inner classes read the model's icons and pass selection changes back to the wrapped
 * release, category or product.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.engine.EngineFacade;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.InstallNodeView;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ComponentId;
import com.raltetor.install.controlpanel.gui.InstallGUI;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWGetProductTargetExistenceMsg;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;
import com.raltetor.install.toolkit.MSITK_installSet;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

public class IPWTreeModel extends OOBETTAbstractTreeModel {

	/**
	 * Icons are loaded once by loadIcons and shared by every node data object created afterwards;
	 * freeResources sets them back to null.
	 */
	private ImageIcon licenseIcon = null;
	private ImageIcon installedIcon = null;
	private ImageIcon upgradeIcon = null;
	private ImageIcon targetIcon = null;
	private ImageIcon moreIcon = null;
	private ImageIcon moreDetailsIcon = null;
	private ImageIcon docIcon = null;
	private ImageIcon warningIcon = null;

	/**
	 * Number of release nodes left under the root after loadData, counting only releases that
	 * received at least one product or category node.
	 */
	private int releaseCount = 0;

	/**
	 * Only the tree column has a heading; the four button columns have blank names.
	 */
	protected String columnNames[] = { Messages
			.getString(stringTable[27]), "", "", "", "" };
	/**
	 * Parallel to columnNames, index for index: the tree column followed by four button columns.
	 */
	protected Class columnClasses[] = { OOBETTAbstractTreeModel.class,
			OOBETableButton.class, OOBETableButton.class,
			OOBETableButton.class, OOBETableButton.class };

	/**
	 * Column indices as used by getValueAt; NAME through DOC_TARGET match the five entries of
	 * columnNames and columnClasses.
	 */
	public static final int NAME_COLUMN = 0;
	public static final int MORE_COLUMN = NAME_COLUMN + 1;
	public static final int LICENSE_COLUMN = MORE_COLUMN + 1;
	public static final int TARGET_COLUMN = LICENSE_COLUMN + 1;
	public static final int DOC_TARGET_COLUMN = TARGET_COLUMN + 1;
	public static final int DETAILS_COLUMN = DOC_TARGET_COLUMN + 1;

	public IPWTreeModel(IPWTreeNode root, ArrayList products) {
		// Delegates with excludeAll false, so only the engine's full or partial selection modes
		// trigger the preselection step in loadData.
		this(root, products, false);
	}

	public IPWTreeModel(IPWTreeNode root, ArrayList products,
			boolean excludeAll) {
		super(root);
		// Icons must exist before loadData runs, because each node data object it creates builds
		// its buttons from the icon fields at construction time.
		loadIcons();
		loadData(root, products, excludeAll);
	}

	public int getReleaseCount() {
		return releaseCount;
	}

	public Class getColumnClass(int col) {
		return columnClasses[col];
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getColumnCount() {
		// When doc targets are disabled, the last column, DOC_TARGET_COLUMN, is hidden by
		// reporting one column fewer.
		if (!(ControlPanelEngine.getInstance().isDocTargetEnabled()))
			return (columnNames.length - 1);
		else {
			return (columnNames.length);
		}
	}

	/**
	 * Switches the row's more button between the expanded, collapsed and default variants.
	 * viewMode 9 and 10 pick the buttons built with those codes, and any other value picks the
	 * default. Rows with no path or without IPWNodeData user data are ignored, and nodeChanged
	 * notifies listeners so the row redraws.
	 */
	public void showMoreDetails(OOBETTTree tree, int row, int viewMode) {
		TreePath tp = tree.getPathForRow(row);
		if (tp == null)
			return;

		IPWTreeNode currentNode = (IPWTreeNode) tp.getLastPathComponent();
		IPWNodeData nodeData = null;
		Object userData = currentNode.getUserObject();

		if (userData instanceof IPWNodeData) {
			nodeData = (IPWNodeData) userData;
			nodeData.setMoreButton(viewMode);
			nodeChanged(currentNode);
		}
	}

	/**
	 * Resolves the row to its node and returns the value for the column: the display name for the
	 * tree column, the matching button for the button columns and the details buffer for
	 * DETAILS_COLUMN. Returns null when the row has no path, the node carries no IPWNodeData, the
	 * column matches no case, or an exception was reported.
	 */
	public Object getValueAt(OOBETTTree tree, int row, int col) {
		try {
			TreePath tp = tree.getPathForRow(row);
			if (tp == null)
				return null;

			IPWTreeNode currentNode = (IPWTreeNode) tp.getLastPathComponent();
			IPWNodeData nodeData = null;
			Object userData = currentNode.getUserObject();

			if (!(userData instanceof IPWNodeData))
				return null;

			nodeData = (IPWNodeData) userData;

			switch (col) {
			case(NAME_COLUMN):
				return nodeData.toString();
			case(LICENSE_COLUMN):
				return nodeData.getLicenseButton();
			case(TARGET_COLUMN):
				return nodeData.getTargetButton();
			case(DOC_TARGET_COLUMN):
				return nodeData.getDocTargetButton();
			case(MORE_COLUMN):
				return nodeData.getMoreButton();
			case(DETAILS_COLUMN):
				return nodeData.getDetails();
			}
		} catch (SecurityException se) {
			// The SecurityException is printed and reported in a dialog instead of propagating to
			// the caller, and the method then falls through to return null.
			se.printStackTrace();
			StringBuffer exceptionInfo = new StringBuffer(String.valueOf(se.getMessage()));
			InfoTextArea tempInfoTextArea = new InfoTextArea(Messages
					.getString(stringTable[18]));
			Install.showDialog(6,
					stringTable[16], new StringBuffer(Messages
							.getString(stringTable[15])), exceptionInfo,
					tempInfoTextArea, 10);
		} catch (NullPointerException npe) {
			// The dialog text differs depending on whether the tree argument itself was null or
			// the failure came from the path or node lookup.
			if (tree == null) {
				npe.printStackTrace();
				StringBuffer exceptionInfo = new StringBuffer(String.valueOf(npe.getMessage()));
				InfoTextArea tempInfoTextArea = new InfoTextArea(Messages
						.getString(stringTable[11]));
				Install.showDialog(6,
						stringTable[13], new StringBuffer(Messages
								.getString(stringTable[12])), exceptionInfo,
						tempInfoTextArea, 10);
			} else {
				npe.printStackTrace();
				StringBuffer exceptionInfo = new StringBuffer(String.valueOf(npe.getMessage()));
				InfoTextArea tempInfoTextArea = new InfoTextArea(Messages
						.getString(stringTable[14]));
				Install.showDialog(6,
						stringTable[17], new StringBuffer(Messages
								.getString(stringTable[19])), exceptionInfo,
						tempInfoTextArea, 10);
			}

		}

		return null;
	}

	/**
	 * Every entry in columnClasses is one of the two classes tested here, so each defined column
	 * reports itself editable.
	 */
	public boolean isCellEditable(int col) {
		if (getColumnClass(col) == OOBETableButton.class)
			return true;
		else if (getColumnClass(col) == OOBETTAbstractTreeModel.class)
			return true;
		else
			return false;
	}

	/**
	 * Icons are looked up by name from the string table; all must be assigned before any node data
	 * is built.
	 */
	private void loadIcons() {
		licenseIcon = InstallGUI.getImageIcon(stringTable[4]);
		installedIcon = InstallGUI.getImageIcon(stringTable[5]);
		upgradeIcon = InstallGUI.getImageIcon(stringTable[6]);
		targetIcon = InstallGUI.getImageIcon(stringTable[2]);
		moreIcon = InstallGUI.getImageIcon(stringTable[3]);
		moreDetailsIcon = InstallGUI.getImageIcon(stringTable[1]);
		docIcon = InstallGUI.getImageIcon(stringTable[7]);
		warningIcon = InstallGUI.getImageIcon(stringTable[0]);
	}

	/**
	 * Asks over the message broker whether the component already exists at the engine's current
	 * target location, then reads the answer back from the same message object once sendMessage
	 * returns. loadData calls this only for update and patch releases.
	 */
	private boolean existsAtTarget(ComponentId compId) {
		IPWGetProductTargetExistenceMsg pMsg = new IPWGetProductTargetExistenceMsg(
				compId, ControlPanelEngine.getInstance().getTargetLocation(), null);
		CPMessageBroker.sendMessage(pMsg);
		return pMsg.getExistsAtTarget();
	}

	/**
	 * Runs once from the constructor. Releases with a nonzero status are skipped. Every other
	 * release gets a node, which is removed again at the end if no product or category node was
	 * placed under it. The warning flag and releaseCount are reset first, so each build starts
	 * from zero.
	 */
	private void loadData(IPWTreeNode root, ArrayList currentReleases,
			boolean excludeAll) {
		EngineFacade temp = null;
		InstallNodeView[] categoryInfo = null;
		Product[] productInfo = null;
		ArrayList versionedProducts = null;

		ControlPanelEngine.getInstance().setWarningShown(false);

		releaseCount = 0;

		int initialNumberOfReleases = currentReleases.size();

		// An empty release list leaves the root without children and releaseCount at zero.
		if (initialNumberOfReleases < 1)
			return;

		for (int releaseIndex = 0; releaseIndex < initialNumberOfReleases; releaseIndex++) {

			boolean createProduct = false;
			boolean createCategory = false;
			boolean selectableChild = false;

			temp = (EngineFacade) currentReleases.get(releaseIndex);

			if (temp.getStatus() != 0)
				continue;

			// The release node is attached before its children are known so that categories and
			// products can be added to it; the removal at the end of the loop undoes this for
			// releases that stay empty.
			IPWTreeNode nextRelease = new IPWTreeNode(
					new IPWReleaseNodeData(temp), true, temp.isSelected());

			root.add(nextRelease);

			versionedProducts = null;
			// Install-set products are looked up by release name only for a selected release in
			// versioned mode; otherwise versionedProducts stays null and the name matching further
			// down is skipped.
			if (ControlPanelEngine.getInstance().isVersioned() && temp.isSelected()) {
				versionedProducts = ControlPanelEngine.getInstance().getInstallSet().getProductsForThisRelease(
						temp.getName());
			}

			// The product and category arrays are read before collectProducts is called. The loops
			// below reset the products and hand each back to the release through addProduct before
			// gatherSelections runs.
			productInfo = temp.getProducts();
			categoryInfo = temp.getCategories();

			temp.collectProducts();

			if (productInfo != null) {
				for (int k = 0; k < productInfo.length; k++) {
					// products in these states keep their settings
					if ((productInfo[k].getState() == InstallEngineState.FAILED)
							|| (productInfo[k].getState() == InstallEngineState.INCOMPLETE)
							|| (productInfo[k].getState() == InstallEngineState.DEFAULT)
							|| (productInfo[k].getState() == InstallEngineState.LOCKED))
						;
					else {
						// Every product not in one of the four states above is deselected with
						// state NONE, or set to NONE if unselected. Its forced, processed, mark
						// and missing-requirement flags are also cleared, so the checks below
						// start fresh.
						if (productInfo[k].isSelected())
							productInfo[k].setSelected(false, InstallEngineState.NONE);
						else
							productInfo[k].setState(InstallEngineState.NONE);

						productInfo[k].setForced(false);
						productInfo[k].setProcessed(false);

						productInfo[k].setMark(0);
						productInfo[k].setMissingRequirement(false);
					}
				}
			}

			if (productInfo != null) {
				for (int k = 0; k < productInfo.length; k++) {
					temp.addProduct(productInfo[k]);
				}
			}

			temp.gatherSelections();

			// realSelections maps product id to product for every product that may count as
			// selected during the requirement check. finalProductsToInstall keeps all products for
			// the category layout.
			Hashtable realSelections = new Hashtable();
			ArrayList finalProductsToInstall = new ArrayList();

			boolean selectAlways = true;

			if (productInfo != null) {
				for (int k = 0; k < productInfo.length; k++) {

					selectAlways = true;

					// Every product starts as required; the requirement loop can clear this for
					// recommended or mandatory products whose requirements are unmet.
					productInfo[k].setRequired(true);

					// A required product whose license status is not 1 never enters
					// realSelections, so products that depend on it fail their requirement check.
					if ((productInfo[k].isRequired()) && (productInfo[k].getLicenseStatus() != 1))
						selectAlways = false;

					// An installed product still in INSTALLED state that does not keep its
					// selection is reset to NONE and unprocessed. An installed product that is
					// neither optional nor recommended is kept out of realSelections. A product
					// that is not installed but marked INSTALLED is reset to NONE.
					if (productInfo[k].isInstalled()) {
						if ((productInfo[k].getState() == InstallEngineState.INSTALLED)
								&& !(productInfo[k].keepsSelection())) {
							productInfo[k].setProcessed(false);
							productInfo[k].setState(InstallEngineState.NONE);
						} else if (!(productInfo[k].isOptional())
								&& !(productInfo[k].isRecommended()))
							selectAlways = false;
					} else if (productInfo[k].getState() == InstallEngineState.INSTALLED)
						productInfo[k].setState(InstallEngineState.NONE);

					// products not supported on this release's platform are deselected
					if ((temp.getPlatformName() == stringTable[25])
							&& !(productInfo[k].supportsPlatform(productInfo[k].getPlatform()))) {
						// Deselecting and sending a false select message keeps listeners in step
						// with the product; marking it processed and clearing selectAlways keeps
						// it out of realSelections.
						if (productInfo[k].isSelected())
							productInfo[k].setSelected(false, InstallEngineState.NONE);
						CPMessageBroker.sendMessage(new IPWProductSelectMsg(
								false, productInfo[k]));
						productInfo[k].setProcessed(true);
						selectAlways = false;
					}

					if (selectAlways)
						realSelections.put(productInfo[k].getId(), productInfo[k]);

					// Every product goes to finalProductsToInstall regardless of selectAlways; the
					// layout filters below decide which ones get nodes.
					finalProductsToInstall.add(productInfo[k]);
				}
			}

			// Copies the categories into a list from which each one is removed once it has been
			// laid out.
			ArrayList finalComponentsToInstall = new ArrayList();
			if (categoryInfo != null) {
				for (int k = 0; k < categoryInfo.length; k++) {
					finalComponentsToInstall.add(categoryInfo[k]);
				}
			}

			if (productInfo != null) {

				// Repeat until no selection has to be withdrawn for missing requirements.
				while (true) {

					// validatedProducts turns false only when a product is dropped from
					// realSelections, because that can break the requirements of products already
					// checked in this pass. Example: A requires B, and B requires C, which is
					// absent. Pass one keeps A because B is still present, then drops B. Pass two
					// drops A. Pass three drops nothing, and the loop moves on to building nodes.
					boolean validatedProducts = true;

					for (int k = 0; k < productInfo.length; k++) {

						ArrayList requiredProds = productInfo[k].getRequirements();

						if (null != requiredProds) {
							boolean requirementsMet = true;

							// With isIgnoreRequirements set, requirementsMet stays true, and
							// recommended or optional products still pull in their required
							// products below.
							if (!ControlPanelEngine.getInstance().isIgnoreRequirements()) {
								for (int l = 0; l < requiredProds.size(); l++) {
									// A requirement is met if it is in realSelections or, for
									// update and patch releases, already exists at the target.
									// Each unmet one deselects the product with state USER, marks
									// it processed with mark 0 and flags the missing requirement.
									// Recommended or mandatory products also lose the required
									// flag.
									if (realSelections.containsKey(requiredProds.get(l)))
										continue;
									if ((temp.isUpdate() || temp.isPatch())
											&& existsAtTarget((ComponentId) requiredProds.get(l)))
										continue;

									if (productInfo[k].isRecommended()
											|| productInfo[k].isMandatory()) {
										productInfo[k].setRequired(false);
									}
									if (productInfo[k].isSelected()) {
										productInfo[k].setSelected(false,
												InstallEngineState.USER);
									}
									productInfo[k].setProcessed(true);
									productInfo[k].setMark(0);
									productInfo[k].setMissingRequirement(true);
									requirementsMet = false;
								}
							}

							if (!requirementsMet) {
								// Products already outside realSelections fail again on later
								// passes without forcing another pass. The loop therefore ends:
								// each repeat needs a removal, and realSelections only shrinks
								// inside it.
								if (realSelections.containsKey(productInfo[k].getId())) {
									realSelections.remove(productInfo[k].getId());
									validatedProducts = false;
								}
							} else if (productInfo[k].isRecommended()
									|| productInfo[k].isOptional()) {
								// For recommended or optional products whose requirements are met,
								// each required product found in realSelections is examined.
								for (int r = 0; r < requiredProds.size(); r++) {
									ComponentId compId = (ComponentId) requiredProds
											.get(r);

									if (null != compId) {
										Product tempProd = (Product) realSelections
												.get(compId);

										if (null != tempProd) {
											// Java precedence reads this as mandatory, or
											// installed and not selected. In that case the current
											// product is deselected with state USER, loses its
											// required flag and gets mark 2 if recommended, 0
											// otherwise. In the other case the required product is
											// selected with mark 4 and announced with a select
											// message.
											if (tempProd.isMandatory()
													|| tempProd.isInstalled()
													&& !tempProd.isSelected()) {
												productInfo[k].setSelected(false,
														InstallEngineState.USER);
												if (productInfo[k].isRecommended())
													productInfo[k].setMark(2);
												else
													productInfo[k].setMark(0);
												productInfo[k].setRequired(false);
												productInfo[k].setProcessed(true);
											} else {
												tempProd.setSelected(true,
														InstallEngineState.USER);
												tempProd.setMark(4);
												tempProd.setProcessed(true);
												CPMessageBroker.sendMessage(new IPWProductSelectMsg(
														true, tempProd));
											}
										}
									}
								}
							}
						}
					}

					// Done now if nothing has changed - build the nodes and break out of the while
					if (!validatedProducts)
						continue;

					// Without categories, the products are sorted and attached straight to the
					// release node, and the break below leaves the while loop after this single
					// layout pass.
					if (categoryInfo == null) {
						Arrays.sort(productInfo);

						for (int k = 0; k < productInfo.length; k++) {

							// The required flag counts only when the engine enforces it and is not
							// in update mode. A counted required product without license status 1
							// is deselected, forced if it is a default, marked processed and given
							// no node.
							boolean localREQUIRED = productInfo[k].isRequired();
							if (!ControlPanelEngine.getInstance().isRequiredEnforced()
									|| ControlPanelEngine.getInstance().isUpdateMode())
								localREQUIRED = false;

							if ((localREQUIRED) && (productInfo[k].getLicenseStatus() != 1)) {
								if (productInfo[k].isDefault()) {
									productInfo[k].setForced(true);
								}
								if (productInfo[k].isSelected()) {
									productInfo[k].setSelected(false, InstallEngineState.USER);
								}
								productInfo[k].setMark(0);
								productInfo[k].setProcessed(true);
								continue;
							}

							// Registration happens before the availability, visibility, license
							// and platform checks, so products skipped by them are still
							// registered with the release.
							temp.registerProduct(productInfo[k]);
							if (!productInfo[k].isAvailable())
								continue;
							if (!productInfo[k].isVisible())
								continue;
							if (!(productInfo[k].hasLicense() || productInfo[k].isLicenseFree()))
								continue;

							boolean platformSupported = productInfo[k]
									.supportsPlatform(productInfo[k].getPlatform());
							boolean targetSupported = productInfo[k]
									.supportsTarget(ControlPanelEngine.getInstance().getTargetPlatform());
							if (!platformSupported || !targetSupported)
								continue;

							// In update mode, or for an update release when autoSelectUpdates is
							// on, each product not yet installed is selected and announced with a
							// select message.
							if (ControlPanelEngine.getInstance().isUpdateMode()
									|| (temp.isUpdate() && ControlPanelEngine.autoSelectUpdates)) {
								if (!(productInfo[k].isInstalled())) {
									productInfo[k].setSelected(true,
											InstallEngineState.USER);
									CPMessageBroker
											.sendMessage(new IPWProductSelectMsg(
													true, productInfo[k]));
								}
							}

							// select the products the install set lists for this release
							if (ControlPanelEngine.getInstance().isVersioned()
									&& (versionedProducts != null)) {
								if (versionedProducts.size() > 0) {
									Iterator iter = versionedProducts.iterator();
									while (iter.hasNext()) {
										MSITK_installSet.Prod tempProduct = (MSITK_installSet.Prod) iter
												.next();
										// Install-set entries match by exact, case-sensitive name
										// comparison, and installed products are left unselected.
										if ((tempProduct.getProductName()
												.compareTo(productInfo[k].getName()) == 0)
												&& !(productInfo[k].isInstalled())) {
											productInfo[k].setSelected(true,
													InstallEngineState.USER);
											CPMessageBroker
													.sendMessage(new IPWProductSelectMsg(
															true, productInfo[k]));
										}
									}
								}
							}

							// An unselected default product that is not installed is selected with
							// state DEFAULT; installed defaults are left as they are.
							if ((productInfo[k].isDefault())
									&& (!(productInfo[k].isSelected()))) {
								if (productInfo[k].isInstalled()) {
									;
								} else {
									productInfo[k].setSelected(true,
											InstallEngineState.DEFAULT);
								}
							}

							// Preselection applies in full or partial selection mode or when
							// excludeAll is set. With select-all, every uninstalled product is
							// selected; otherwise only those that isPreselected reports for this
							// release name, product name, version and build are selected.
							if ((ControlPanelEngine.getInstance().isFullSelection() || ControlPanelEngine
									.getInstance().isPartialSelection())
									|| excludeAll) {
								boolean completelySelected = false;

								if (ControlPanelEngine.getInstance().isSelectAll()) {
									if (!(productInfo[k].isInstalled())) {
										productInfo[k].setSelected(true,
												InstallEngineState.USER);
										CPMessageBroker
												.sendMessage(new IPWProductSelectMsg(
														true, productInfo[k]));
									} else
										completelySelected = true;
								} else if (ControlPanelEngine.getInstance()
										.isPreselected(temp.getName(),
												productInfo[k].getName(),
												productInfo[k].getVersion(),
												productInfo[k].getBuild())) {
									// An installed preselected product counts as completely
									// selected only if it needs no target or its target is
									// present; the category paths below skip this target test.
									if (!(productInfo[k].isInstalled())) {
										productInfo[k].setSelected(true,
												InstallEngineState.USER);
										CPMessageBroker
												.sendMessage(new IPWProductSelectMsg(
														true, productInfo[k]));
									} else if (!(productInfo[k].getDescriptor().requiresTarget())
											|| (productInfo[k].isTargetPresent()))
										completelySelected = true;
								}

								// The warning dialog appears only in interactive runs, and
								// setWarningShown records that it appeared; loadData cleared that
								// flag at its start.
								if (completelySelected && Install.isInteractive()) {
									ControlPanelEngine.getInstance().setWarningShown(true);
									Install.showDialog(6, stringTable[24],
											new StringBuffer(Messages.getString(stringTable[26])),
											new StringBuffer(MessageFormat.format(
													Messages.getString(stringTable[22]),
													productInfo[k].getName())),
											10);
								}
							}

							// The node takes the product's selection at creation and again through
							// setSelected with state USER; any node that is not unselectable makes
							// the release selectable.
							IPWTreeNode insertingProduct = new IPWTreeNode(
									new IPWProductNodeData(productInfo[k]), false,
									productInfo[k].isSelected());
							nextRelease.add(insertingProduct);
							insertingProduct.setSelected(productInfo[k].isSelected(),
									InstallEngineState.USER);
							createProduct = true;
							if (!(insertingProduct.isUnselectable()))
								selectableChild = true;
						}
						// Leaves the while loop; the category layout below runs only when
						// categoryInfo is non-null.
						break;
					}

					// Combine the category and component information and sort it
					Integer[] categoryIDs = orderCategoryAndProducts(productInfo,
							categoryInfo);

					if ((finalComponentsToInstall == null) || (finalProductsToInstall == null))
						break;

					// categoryIDs is sorted in descending order, so nodes are appended from the
					// highest label id to the lowest, with categories before products sharing the
					// same id. An id that occurs more than once is visited again, but items
					// already laid out have been removed from their lists.
					for (int r = 0; r < categoryIDs.length; r++) {

						int currentLabelID = categoryIDs[r].intValue();

						for (int i = 0; i < finalComponentsToInstall.size(); i++) {

							InstallNodeView curentInstallNodeView = (InstallNodeView) finalComponentsToInstall
									.get(i);

							// Invisible categories with this id get no node but are still removed
							// from the list below.
							if (curentInstallNodeView.getLabelId() != currentLabelID)
								continue;

							// A visible category is attached first and kept only if
							// addCategorySubNodes placed at least one node under it; otherwise it
							// is removed again.
							if (curentInstallNodeView.isVisible()) {
								IPWTreeNode insertingCategory = new IPWTreeNode(
										new IPWCategoryNodeData(
												curentInstallNodeView),
										true,
										curentInstallNodeView.isSelected());
								nextRelease.add(insertingCategory);

								insertingCategory
										.setSelected(
												curentInstallNodeView.isSelected(),
												InstallEngineState.USER);

								if (addCategorySubNodes(
										insertingCategory,
										curentInstallNodeView, temp,
										excludeAll)) {
									if (!(insertingCategory.isUnselectable()))
										selectableChild = true;
									createCategory = true;
								} else
									nextRelease.remove(insertingCategory);
							}

							// Removing the handled category and stepping i back keeps the index on
							// the element that moved into its slot.
							finalComponentsToInstall.remove(i);
							i--;
						}

						for (int y = 0; y < finalProductsToInstall.size(); y++) {

							Product curentInstallSetProduct = (Product) finalProductsToInstall
									.get(y);

							if ((curentInstallSetProduct.getLabelId() != currentLabelID)
									|| (!(curentInstallSetProduct.isVisible())))
								continue;

							// Same required-flag rule as the flat layout: a counted required
							// product without license status 1 is deselected, forced if it is a
							// default, marked processed and given no node, and it stays in the
							// list.
							boolean localREQUIRED = curentInstallSetProduct
									.isRequired();
							if (!ControlPanelEngine.getInstance().isRequiredEnforced()
									|| ControlPanelEngine.getInstance().isUpdateMode())
								localREQUIRED = false;

							if ((localREQUIRED)
									&& (curentInstallSetProduct.getLicenseStatus() != 1)) {
								if (curentInstallSetProduct.isDefault()) {
									curentInstallSetProduct.setForced(true);
								}
								if (curentInstallSetProduct.isSelected()) {
									curentInstallSetProduct
											.setSelected(false, InstallEngineState.USER);
								}
								curentInstallSetProduct.setMark(0);
								curentInstallSetProduct.setProcessed(true);
								continue;
							}

							// Unavailable products stay in the list; products failing the license
							// or platform checks get no node but are removed below.
							temp.registerProduct(curentInstallSetProduct);
							if (!curentInstallSetProduct.isAvailable())
								continue;

							if ((curentInstallSetProduct.isVisible())
									&& ((curentInstallSetProduct.hasLicense())
											|| (curentInstallSetProduct.isLicenseFree()))) {
								boolean platformSupported = curentInstallSetProduct
										.supportsPlatform(curentInstallSetProduct.getPlatform());
								boolean targetSupported = curentInstallSetProduct
										.supportsTarget(ControlPanelEngine.getInstance()
												.getTargetPlatform());

								if (platformSupported && targetSupported) {
									// Selections in this layout are made without sending
									// IPWProductSelectMsg, and defaults are selected with state
									// USER instead of DEFAULT, unlike the flat layout.
									if (ControlPanelEngine.getInstance().isUpdateMode()
											|| (temp.isUpdate() && ControlPanelEngine.autoSelectUpdates)) {
										if (!(curentInstallSetProduct.isInstalled())) {
											curentInstallSetProduct
													.setSelected(true,
															InstallEngineState.USER);
										}
									}

									// select the products the install set lists for this release
									if (ControlPanelEngine.getInstance().isVersioned()
											&& (versionedProducts != null)) {
										if (versionedProducts.size() > 0) {
											Iterator iter = versionedProducts
													.iterator();
											while (iter.hasNext()) {
												MSITK_installSet.Prod tempProduct = (MSITK_installSet.Prod) iter
														.next();
												if ((tempProduct
														.getProductName()
														.compareTo(
																curentInstallSetProduct
																		.getName()) == 0)
														&& !(curentInstallSetProduct
																.isInstalled())) {
													curentInstallSetProduct
															.setSelected(true,
																	InstallEngineState.USER);
												}
											}
										}
									}

									if ((curentInstallSetProduct.isDefault())
											&& (!(curentInstallSetProduct.isSelected()))) {
										if (curentInstallSetProduct.isInstalled()) {
											;
										} else {
											curentInstallSetProduct
													.setSelected(true,
															InstallEngineState.USER);
										}
									}

									// Preselection follows the flat layout, except that any
									// installed product matched by select-all or preselection
									// counts as completely selected, with no target check.
									if ((ControlPanelEngine.getInstance().isFullSelection() || ControlPanelEngine
											.getInstance().isPartialSelection())
											|| excludeAll) {
										boolean completelySelected = false;

										if (ControlPanelEngine.getInstance().isSelectAll()) {
											if (!(curentInstallSetProduct
													.isInstalled()))
												curentInstallSetProduct
														.setSelected(true,
																InstallEngineState.USER);
											else
												completelySelected = true;
										} else if (ControlPanelEngine
												.getInstance()
												.isPreselected(temp.getName(),
														curentInstallSetProduct
																.getName(),
														curentInstallSetProduct
																.getVersion(),
														curentInstallSetProduct
																.getBuild())) {
											if (!(curentInstallSetProduct
													.isInstalled()))
												curentInstallSetProduct
														.setSelected(true,
																InstallEngineState.USER);
											else
												completelySelected = true;
										}

										if (completelySelected && Install.isInteractive()) {
											ControlPanelEngine.getInstance().setWarningShown(
													true);
											Install.showDialog(
													6,
													stringTable[23],
													new StringBuffer(
															Messages
																	.getString(stringTable[20])),
													new StringBuffer(
															MessageFormat
																	.format(
																			Messages
																					.getString(stringTable[21]),
																			curentInstallSetProduct
																					.getName())),
													10);
										}
									}

									IPWTreeNode insertingProduct = new IPWTreeNode(
											new IPWProductNodeData(
													curentInstallSetProduct), false,
											curentInstallSetProduct.isSelected());

									nextRelease.add(insertingProduct);

									// Here the node's selection carries the product's own state
									// rather than USER.
									insertingProduct
											.setSelected(
													curentInstallSetProduct.isSelected(),
													curentInstallSetProduct
															.getState());
									createProduct = true;
									if (!(insertingProduct.isUnselectable()))
										selectableChild = true;
								}
							}

							// Products laid out are removed so that a repeated label id does not
							// add them twice.
							finalProductsToInstall.remove(y);
						}
					}
					break;
				} // while
			}

			// After layout, the release node runs detectGroupsOfOne on the release; if no child
			// was selectable, the release itself becomes unselectable.
			nextRelease.detectGroupsOfOne(temp);
			if (!selectableChild)
				nextRelease.setUnselectable(true);

			// A release that received neither products nor categories is taken off the root and
			// not counted.
			if (!createProduct && !createCategory) {
				root.remove(nextRelease);
			} else {
				++releaseCount;
			}
		}
	}

	/**
	 * Collects the label ids of all products and categories into one array sorted in descending
	 * order, with duplicates kept. Example: products with ids 3 and 1 and one category with id 2
	 * give [3, 2, 1]. Both input arrays are sorted in place, and products must be non-null;
	 * loadData calls this only when both arrays are present.
	 */
	private Integer[] orderCategoryAndProducts(Product[] products,
			InstallNodeView[] categories) {
		Integer[] numerologicallyOrderedArray;
		if (products != null && categories == null) {
			Arrays.sort(products);
			numerologicallyOrderedArray = new Integer[products.length];
		} else {
			Arrays.sort(products);
			Arrays.sort(categories);
			numerologicallyOrderedArray = new Integer[products.length
					+ categories.length];
		}
		for (int i = 0; i < products.length; i++) {
			numerologicallyOrderedArray[i] = products[i].getLabelId();
		}
		if (categories != null) {
			// Category ids fill the slots after the product ids, offset by products.length.
			for (int i = products.length; i < (products.length + categories.length); i++) {
				numerologicallyOrderedArray[i] = categories[i
						- products.length].getLabelId();
			}
		}
		Arrays.sort(numerologicallyOrderedArray, Collections.reverseOrder());
		return numerologicallyOrderedArray;
	}

	/**
	 * Recursively adds product and sub-category nodes for one category. Returns true if at least
	 * one node was attached anywhere below it, which tells the caller whether to keep
	 * categoryNode. A null category adds nothing and returns false.
	 */
	private boolean addCategorySubNodes(IPWTreeNode categoryNode,
			InstallNodeView category, EngineFacade release,
			boolean excludeAll) {

		ArrayList versionedProducts = null;

		boolean oneOptionallySelected = false;

		boolean dummy = false;

		if (ControlPanelEngine.getInstance().isVersioned() && release.isSelected())
			versionedProducts = ControlPanelEngine.getInstance().getInstallSet().getProductsForThisRelease(release.getName());

		if (category == null)
			return dummy;

		Product[] productInfo = category.getProducts();

		if (productInfo != null) {

			Arrays.sort(productInfo);
			for (int r = 0; r < productInfo.length; r++) {

				// Counted required products without license status 1 are skipped and forced if
				// default, but unlike the release-level layouts they are not deselected here.
				boolean localREQUIRED = productInfo[r].isRequired();
				if (!ControlPanelEngine.getInstance().isRequiredEnforced()
						|| ControlPanelEngine.getInstance().isUpdateMode())
					localREQUIRED = false;

				if ((localREQUIRED) && (productInfo[r].getLicenseStatus() != 1)) {
					if (productInfo[r].isDefault()) {
						productInfo[r].setForced(true);
					}
					continue;
				}
				// The name is recorded on the category before the visibility and target check, so
				// hidden or unsupported products are still listed by name.
				category.addProductName(productInfo[r].getName());
				boolean targetSupported = productInfo[r]
						.supportsTarget(ControlPanelEngine.getInstance().getTargetPlatform());
				if ((!productInfo[r].isVisible()) || (!targetSupported))
					continue;

				// In full or partial selection mode, or with excludeAll, products are selected by
				// select-all or preselection. Otherwise update mode, default-select mode or
				// auto-selected updates select each uninstalled product.
				if ((ControlPanelEngine.getInstance().isFullSelection() || ControlPanelEngine.getInstance().isPartialSelection())
						|| excludeAll) {
					boolean completelySelected = false;

					if (ControlPanelEngine.getInstance().isSelectAll()) {
						if (!(productInfo[r].isInstalled()))
							productInfo[r].setSelected(true, InstallEngineState.USER);
						else
							completelySelected = true;
					} else if (ControlPanelEngine.getInstance().isPreselected(release.getName(),
							productInfo[r].getName(), productInfo[r].getVersion(),
							productInfo[r].getBuild())) {
						if (!(productInfo[r].isInstalled()))
							productInfo[r].setSelected(true, InstallEngineState.USER);
						else
							completelySelected = true;
					}

					if (completelySelected && Install.isInteractive()) {
						ControlPanelEngine.getInstance().setWarningShown(true);
						Install.showDialog(6, stringTable[9],
								new StringBuffer(Messages.getString(stringTable[10])),
								new StringBuffer(MessageFormat.format(Messages
										.getString(stringTable[8]), productInfo[r]
										.getName())), 10);
					}
				} else if (ControlPanelEngine.getInstance().isUpdateMode()
						|| ControlPanelEngine.getInstance().isDefaultSelectMode()
						|| (release.isUpdate() && ControlPanelEngine.autoSelectUpdates)) {
					if (!(productInfo[r].isInstalled())) {
						productInfo[r].setSelected(true, InstallEngineState.USER);
					}
				}

				// select the products the install set lists for this release
				if (ControlPanelEngine.getInstance().isVersioned() && (versionedProducts != null)) {
					if (versionedProducts.size() > 0) {
						Iterator iter = versionedProducts.iterator();
						while (iter.hasNext()) {
							MSITK_installSet.Prod tempProduct = (MSITK_installSet.Prod) iter.next();
							if ((tempProduct.getProductName().compareTo(
									productInfo[r].getName()) == 0)
									&& !(productInfo[r].isInstalled())) {
								productInfo[r].setSelected(true, InstallEngineState.USER);
							}
						}
					}
				}

				if ((productInfo[r].isDefault()) && (!(productInfo[r].isSelected()))) {
					if (productInfo[r].isInstalled())
						;
					else {
						productInfo[r].setSelected(true, InstallEngineState.USER);
					}
				}

				// Products are registered only after passing the visibility and target checks,
				// whereas the flat layout registers them before its checks.
				release.registerProduct(productInfo[r]);

				// The category stays selectable only if at least one product under it is not
				// installed or one of its sub-categories is selectable.
				if (!(productInfo[r].isInstalled()))
					oneOptionallySelected = true;

				IPWTreeNode insertingProduct = new IPWTreeNode(
						new IPWProductNodeData(productInfo[r]), false,
						productInfo[r].isSelected());
				categoryNode.add(insertingProduct);
				dummy = true;
				// The node is shown selected for default products even when the product itself is
				// unselected, as happens with an installed default product.
				insertingProduct
						.setSelected(
								(productInfo[r].isSelected() || productInfo[r].isDefault()),
								InstallEngineState.USER);
			}

		}

		// Sub-categories are sorted and handled by the same method; an empty one is removed from
		// this node, and a kept one adds its name to the category.
		InstallNodeView[] subCategories = category.getSubCategories();

		if (subCategories != null) {
			Arrays.sort(subCategories);
			for (int j = 0; j < subCategories.length; j++) {
				if (subCategories[j].isVisible()) {
					IPWTreeNode insertingCategory = new IPWTreeNode(
							new IPWCategoryNodeData(subCategories[j]), true,
							subCategories[j].isSelected());
					categoryNode.add(insertingCategory);
					insertingCategory.setSelected(subCategories[j].isSelected(),
							InstallEngineState.USER);

					if (addCategorySubNodes(insertingCategory,
							subCategories[j], release, excludeAll)) {
						category.addSubCategoryName(subCategories[j].getName());
						dummy = true;
						if (!(insertingCategory.isUnselectable()))
							oneOptionallySelected = true;
					} else
						categoryNode.remove(insertingCategory);
				}
			}
		}
		// Unselectability is independent of the return value, so a category can be kept in the
		// tree yet be unselectable.
		if (oneOptionallySelected)
			;
		else
			categoryNode.setUnselectable(true);

		return dummy;
	}

	/**
	 * Drops the icons and calls freeResources on each node reached by a depth-first walk from the
	 * root, then on the root. IPWTreeNode and CheckTreeNode roots are handled alike; a root of any
	 * other type only loses the icons.
	 */
	public void freeResources() {

		licenseIcon = null;
		installedIcon = null;
		upgradeIcon = null;
		targetIcon = null;

		moreIcon = null;
		docIcon = null;
		moreDetailsIcon = null;

		warningIcon = null;

		Object root = getRoot();
		if ((root != null) && (root instanceof IPWTreeNode)) {
			for (Enumeration e = ((IPWTreeNode) root).depthFirstEnumeration(); e
					.hasMoreElements();) {
				Object node = e.nextElement();
				if ((node != null) && (node instanceof IPWTreeNode))
					((IPWTreeNode) node).freeResources();
			}
			((IPWTreeNode) root).freeResources();
			return;
		}
		if ((root != null) && (root instanceof CheckTreeNode)) {
			for (Enumeration e = ((CheckTreeNode) root).depthFirstEnumeration(); e
					.hasMoreElements();) {
				Object node = e.nextElement();
				if ((node != null) && (node instanceof CheckTreeNode))
					((CheckTreeNode) node).freeResources();
			}
			((CheckTreeNode) root).freeResources();
		} else
			return;
	}

	/**
	 * Base of the per-node data that supplies the table cells. As an inner class it reads the
	 * enclosing model's icon fields, so it must be built after loadIcons. The constructor gives
	 * each node default buttons, and subclasses may replace the license, target and doc-target
	 * buttons.
	 */
	public abstract class IPWNodeData {

		protected OOBETableButton licenseButton = null;
		protected OOBETableButton targetButton = null;
		protected OOBETableButton docTargetButton = null;
		protected OOBETableButton moreButton = null;
		protected OOBETableButton defaultMoreButton = null;
		protected OOBETableButton expandedMoreButton = null;
		protected OOBETableButton collapsedMoreButton = null;

		/**
		 * The license, target, doc-target and default more buttons all start with the license
		 * icon; the expanded and collapsed more buttons use the doc and more-details icons.
		 */
		public IPWNodeData() {
			// Default value
			licenseButton = new OOBETableButton(licenseIcon, 3);

			targetButton = new OOBETableButton(licenseIcon, 5);

			docTargetButton = new OOBETableButton(licenseIcon, 5);

			defaultMoreButton = new OOBETableButton(licenseIcon, 11);

			expandedMoreButton = new OOBETableButton(docIcon, 9);

			collapsedMoreButton = new OOBETableButton(moreDetailsIcon, 10);

			// moreButton always points at one of the three prebuilt variants, so switching views
			// creates no new buttons.
			moreButton = defaultMoreButton;
		}

		public abstract String toString();

		public OOBETableButton getLicenseButton() {
			return licenseButton;
		}

		public OOBETableButton getTargetButton() {
			return targetButton;
		}

		public OOBETableButton getDocTargetButton() {
			return docTargetButton;
		}

		public OOBETableButton getMoreButton() {
			return moreButton;
		}

		public abstract StringBuffer getDetails();

		public abstract void setSelected(boolean state, int installState);

		public abstract void freeResources();

		/**
		 * Called from the enclosing model's showMoreDetails, which Java allows for a private
		 * member of an inner class.
		 */
		private void setMoreButton(int viewMode) {
			switch (viewMode) {
			case 9:
				moreButton = expandedMoreButton;
				break;
			case 10:
				moreButton = collapsedMoreButton;
				break;
			default:
				moreButton = defaultMoreButton;
			}
		}
	}

	/**
	 * Wraps a release; selection and details go straight to the EngineFacade.
	 */
	public class IPWReleaseNodeData extends IPWNodeData {

		private EngineFacade releaseInfo = null;

		public IPWReleaseNodeData(EngineFacade release) {
			releaseInfo = release;
		}

		public String toString() {
			return releaseInfo.getName();
		}

		public StringBuffer getDetails() {
			// Details are requested in long form unless the engine's shortDetails flag is set.
			return releaseInfo.getDetails(true,
					!ControlPanelEngine.shortDetails);
		}

		public void setSelected(boolean state, int installState) {

			releaseInfo.setSelected(state, installState);
		}

		public EngineFacade getReleaseInfo() {
			return releaseInfo;
		}

		/**
		 * Releases the wrapped release and three buttons; the more buttons are kept.
		 */
		public void freeResources() {
			releaseInfo = null;
			licenseButton = null;
			targetButton = null;
			docTargetButton = null;
		}
	}

	/**
	 * Wraps a category view; setSelected is forwarded as refresh with the same state and install
	 * state.
	 */
	public class IPWCategoryNodeData extends IPWNodeData {

		private InstallNodeView categoryInfo = null;

		public IPWCategoryNodeData(InstallNodeView category) {
			categoryInfo = category;
		}

		public String toString() {
			return categoryInfo.toString();
		}

		public void setSelected(boolean state, int installState) {
			categoryInfo.refresh(state, installState);
		}

		public StringBuffer getDetails() {
			return categoryInfo.getBuffer();
		}

		public InstallNodeView getCategoryInfo() {
			return categoryInfo;
		}

		public void freeResources() {
			categoryInfo = null;
			licenseButton = null;
			targetButton = null;
			docTargetButton = null;
		}
	}

	/**
	 * Wraps a product and replaces default buttons according to its license status and target
	 * situation.
	 */
	public class IPWProductNodeData extends IPWNodeData {

		private Product productInfo = null;

		public IPWProductNodeData(Product product) {
			productInfo = product;

			int licenseStatus = productInfo.getLicenseStatus();

			// License status 1 and 2 each get their own icon and code; any other status keeps the
			// default license button.
			if (licenseStatus == 1) {
				licenseButton = new OOBETableButton(installedIcon, 1);
			} else if (licenseStatus == 2) {
				licenseButton = new OOBETableButton(upgradeIcon, 2);
			}

			// A missing target takes precedence over the warning button, which appears only when a
			// target is required, no doc target exists and requirements are not ignored.
			if (productInfo.isTargetMissing()) {
				targetButton = new OOBETableButton(targetIcon, 4);

			} else if ((productInfo.getDescriptor().requiresTarget())
					&& (!(productInfo.hasDocTarget()))
					&& (!(ControlPanelEngine.getInstance()
							.isIgnoreRequirements()))) {
				targetButton = new OOBETableButton(warningIcon, 6);
			}

			// Only products with a doc target get the doc-target button with the more icon; others
			// keep the default.
			if (productInfo.hasDocTarget()) {
				docTargetButton = new OOBETableButton(moreIcon, 8);
			}

		}

		public String toString() {
			return productInfo.getName();
		}

		public StringBuffer getDetails() {
			return productInfo.getDetails();
		}

		/**
		 * Unlike the release and category wrappers, a product selection is also announced over the
		 * message broker.
		 */
		public void setSelected(boolean state, int installState) {
			productInfo.setSelected(state, installState);
			CPMessageBroker.sendMessage(new IPWProductSelectMsg(state,
					productInfo));
		}

		public Product getProductInfo() {
			return productInfo;
		}

		public void freeResources() {
			productInfo = null;
			licenseButton = null;
			targetButton = null;
			docTargetButton = null;
		}
	}

	/**
	 * Filled once by the static initializer below with one decoded entry per encoded entry,
	 * indexed by the numbers used throughout the class.
	 */
	private static final String[] stringTable;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		stringTable = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			stringTable[i] = decode(encoded[i]);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its position modulo 5; because
		// XOR is its own inverse, running the routine twice returns the input. The result is
		// interned, so equal entries share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
