/*
 * Builds a wizard page with one tab for each service type the factory reports. Each tab has a list
 * of service names on the left and an attribute table on the right. The tab folder listener keeps
 * currentType on the visible tab. listWindows and tables get one entry per tab, added in tab
 * order, so currentType indexes both. Choosing a name in a list fetches that type's services again
 * and loads the chosen service's attributes into the tab's table.
 */
package org.norlenix.servicechoicer.wizardPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class TablePage extends WizardPage {
	protected TabFolder tabFolder;
	
	private int itemNum;		//标签总数

	/**
	 * While the tabs are being built, this is the tab under construction. Afterwards it is the tab
	 * the user has selected.
	 */
	private int currentType;	//当前标签索引值

	/**
	 * This is shared by all tabs. It holds the row last chosen in whichever list fired, or -1 when
	 * that list has no selection.
	 */
	private int serviceIndex;	//当前选中的服务索引值

	/**
	 * Only createRightComp reads this, to size each attribute table.
	 */
	private int pageWidth = 800;	//页面宽度

	protected ServiceFactory serviceFactory;	//服务工厂

	protected List<org.eclipse.swt.widgets.List> listWindows;//存储所有服务列表界面

	protected List<String> serviceTypes;		//存储服务类型（标签页面名称）

	protected List<String> attributes;			//存储服务属性（服务属性表格第一列内容）

	/**
	 * One table per tab, appended in the same order as the tabs and read back by currentType.
	 */
	protected List<ServiceTables> tables;		//服务属性表格
	
	/**
	 * Uses a MySQL-backed factory and the default width of 800.
	 */
	public TablePage(String pageName) {
		super(pageName);
		serviceFactory = new MySQLServiceFactory();
		serviceTypes = new ArrayList<String>();
		attributes = new ArrayList<String>();
		tables = new ArrayList<ServiceTables>();
		listWindows = new ArrayList<org.eclipse.swt.widgets.List>();
		serviceIndex = 0;
		currentType = 0;
		// Index 0, the name, is not used as a column header. createRightComp labels only entries 1
		// to 4.
		attributes.add("服务名称");
		attributes.add("执行时间");
		attributes.add("  价格     ");
		attributes.add("  声望     ");
		attributes.add("成功率");		
	}

	/**
	 * The caller supplies the width and the factory. Apart from that, this constructor sets the
	 * same state as the other one.
	 */
	public TablePage(String pageName, int pageWidth,
			ServiceFactory serviceFactory) {
		super(pageName);
		this.pageWidth = pageWidth;
		this.serviceFactory = serviceFactory;
		serviceTypes = new ArrayList<String>();
		attributes = new ArrayList<String>();
		tables = new ArrayList<ServiceTables>();
		listWindows = new ArrayList<org.eclipse.swt.widgets.List>();
		serviceIndex = 0;
		currentType = 0;
		attributes.add("服务名称");
		attributes.add("执行时间");
		attributes.add("  价格     ");
		attributes.add("  声望     ");
		attributes.add("成功率");	
	}

	@Override
	public void createControl(Composite parent) {
		setTitle("服务库");
		setMessage("当前可选服务列表：");
		System.out.println(parent.getClientArea());
	
		// Replaces the empty list made in the constructor. The number of tabs comes from this
		// list.
		serviceTypes = serviceFactory.getServiceTypes();
		Composite topComp = new Composite(parent,SWT.NONE);	//wizard面板布置
		topComp.setLayout(new FillLayout());				//fillLayout布局
		
		tabFolder = new TabFolder(topComp,SWT.NONE);		//tab页面布置
		tabFolder.setLayout(new FillLayout());				//填充布局充满面板
		//监听当前选中的tab
		tabFolder.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				//获取选中tab索引值
				currentType = ((TabFolder)(e.getSource())).getSelectionIndex();
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		itemNum = serviceTypes.size();		//获取每个组件中的标签数量  ； 标签数量  == 服务类型数量
		
		for (int i = 0; i < itemNum; i++) {
			// createLeftComposite and createRightComp read the services of
			// serviceTypes.get(currentType), so this must be set before they run for tab i.
			currentType = i;
			TabItem item1 = new TabItem(tabFolder, SWT.SINGLE);	//添加一个标签
			serviceFactory.getService(serviceTypes
					.get(i));
			item1.setText(serviceTypes.get(i));						//设置标签内容
			Group folderGroup = new Group(tabFolder, SWT.NONE);		//建立一个新组
			folderGroup.setText("可选服务列表");
			// There are ten equal columns. The left panel spans 2 and the right spans 8, which
			// gives a 1:4 split.
			GridLayout gridLayout = new GridLayout(10, true);		//gridLayout布局
			gridLayout.verticalSpacing = 0;
			gridLayout.horizontalSpacing = 0;
			folderGroup.setLayout(gridLayout);						//调整group内部布局
			// Without this call, selecting the tab would show nothing.
			item1.setControl(folderGroup);
			
			Composite leftComp = new Composite(folderGroup, SWT.NONE);//左列面板
			leftComp.setLayoutData(createGridData(GridData.GRAB_HORIZONTAL|GridData.FILL_BOTH,
					2)); 				// 创建一个GridData
			leftComp.setLayout(new GridLayout(2, true));
			createLeftComposite(leftComp);
			Composite rightComp = new Composite(folderGroup, SWT.NONE);	//右列面板
			rightComp.setLayoutData(createGridData(GridData.GRAB_HORIZONTAL|GridData.FILL_BOTH, 8));// 创建一个GridData
			GridLayout gridLayout2 = new GridLayout(8, true);
			System.out.print(rightComp.getBorderWidth());
			gridLayout2.horizontalSpacing=0;
			gridLayout2.verticalSpacing=0;
			rightComp.setLayout(gridLayout2);
			
			createRightComp(rightComp);// 创建右列
			
		}
		// Puts the index back on the first tab, matching the folder's initial selection, so the
		// list listeners read tables.get(0) until the user switches tabs.
		currentType = 0;
		setControl(topComp);
	}


	private GridData createGridData(int style, int horizontalSpan){
		//创建布局
		  GridData gridData = new GridData(style);
		  gridData.horizontalSpan = horizontalSpan;
		  return gridData;
	}
	/**
	 * Same as the two-argument overload, but the cell can also span several rows.
	 */
	private GridData createGridData(int style, int horizontalSpan,int verticalSpan){
		  //创建布局
		  GridData gridData = new GridData(style);
		  gridData.horizontalSpan = horizontalSpan;
		  gridData.verticalSpan=verticalSpan;
		  return gridData;
		}
	

	public int getServiceIndex() {
		return serviceIndex;
	}

	public void setServiceIndex(int serviceIndex) {
		this.serviceIndex = serviceIndex;
	}
	
	/*
	 * 布置左列
	 */
	private void createLeftComposite(Composite leftComp) {
		List<ServiceEntity> serviceEntities = serviceFactory
				.getService(serviceTypes.get(currentType));//获取需要显示的数据
		Label leftTop = new Label(leftComp, SWT.CENTER);//服务列表标签及其样式
		leftTop.setText("服务列表");
		// Spans both columns of the left grid and four rows.
		leftTop.setLayoutData(createGridData(GridData.FILL_HORIZONTAL,2,4 ));
		final org.eclipse.swt.widgets.List listWindow = new org.eclipse.swt.widgets.List(
				leftComp, SWT.BORDER);//设置服务列表样式
		// This must be added before the next tab is built, so that the list's position in
		// listWindows matches its tab index.
		listWindows.add(listWindow);
		listWindow.setLayoutData(createGridData(GridData.GRAB_HORIZONTAL|GridData.FILL_BOTH,2));
		listWindow.removeAll();
		for (ServiceEntity s : serviceEntities) {//输出服务名
			listWindow.add(s.getServiceName());
		}
		//服务列表界面监听，选中的服务变化
		listWindow.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Looked up by currentType, so it is the table of the tab the user is viewing.
				ServiceTables table = tables.get(currentType);
				serviceIndex = ((org.eclipse.swt.widgets.List)(e.getSource())).getSelectionIndex();
				System.out.println(serviceIndex);
				if(serviceIndex>=0){
					// The services are fetched again rather than kept. serviceIndex only maps to
					// the right entity if the factory returns them in the same order as when the
					// list was filled.
					List<ServiceEntity> serviceEntities = serviceFactory
							.getService(serviceTypes.get(currentType));
					
						// 刷新右列
						ServiceEntity serviceEntity = serviceEntities.get(serviceIndex);
						table.services.service.setInput(serviceEntity.attributes);
						table.services.service.refresh();
					
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/*
	 * 右列服务属性列表
	 */
	private void createRightComp(Composite rightComp) {
		//获取需要显示的服务数据
		List<ServiceEntity> serviceEntities = serviceFactory
				.getService(serviceTypes.get(currentType));
		// Truncated to an int. For example, pageWidth 800 gives 0.8 * 745 = 596.
		int width = (int) (0.8 * (pageWidth - 55));
		ServiceTables table = new ServiceTables(width);
		tables.add(table);
		
		//设置服务属性属性字段名称
		for (int j = 1; j < 5; j++) {
			// Each header cell spans 2 of the 8 columns, so the four headers fill one row exactly.
			Composite tempComp = new Composite(rightComp,SWT.BORDER);
			tempComp.setLayoutData(createGridData(GridData.FILL_HORIZONTAL, 2,1));
			tempComp.setLayout(new FillLayout());
			Label label = new Label(tempComp,SWT.CENTER);
			label.setText(attributes.get(j));
		}
		table.setParent(rightComp);		//表格放入右列面板
		System.out.println(rightComp.getClientArea().width);
		// This runs before setInput below, which feeds the table its input.
		table.services.initiateService();
		// serviceIndex is 0 here, so the first service is shown initially. If the type has no
		// services, the table stays empty.
		if (serviceIndex >= serviceEntities.size()) {
			return;
		}
		ServiceEntity serviceEntity = serviceEntities.get(serviceIndex);
		//设置服务属性的值
		table.services.service.setInput(serviceEntity.attributes);
	}
}
