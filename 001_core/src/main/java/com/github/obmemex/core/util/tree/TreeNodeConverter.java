/*
 * Builds a parent/child tree from a flat list of TreeNode, linking each node to the node whose
 * code equals its parentCode, and derives flattened views from it. The constructors index nodes by
 * code and by id. toTree fills the parents' children lists and returns the roots, and
 * initTreeLevel walks down from them to set level, allCode and allName. transverse and
 * initFullList read those levels, so initTreeLevel should run first for them to carry meaningful
 * values. All links are written into the TreeNode objects themselves.
 */
package com.github.obmemex.core.util.tree;

import com.github.obmemex.core.exception.SysErrorException;
import com.github.obmemex.core.proxy.BeanProxy;
import com.github.obmemex.core.util.IdGeneratorUtil;
import com.github.obmemex.core.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class TreeNodeConverter implements Serializable {
    private List<TreeNode> listNodes;
    private List<TreeNode> treeNodeList;
    /**
     * Keyed by code. With duplicate codes the last node wins, so children link to that node only.
     */
    private Map<String, TreeNode> treeNodeCodeMap=new HashMap<>();
    private Map<String, TreeNode> treeNodeIdMap=new HashMap<>();

    /**
     * Each map is turned into a TreeNode through BeanProxy and indexed the same way as in the list
     * constructor.
     */
    public TreeNodeConverter(List<Map<String, Object>> treeNodeList,int source){
        List<TreeNode> list=new ArrayList<>();
        BeanProxy<TreeNode> beanProxy=new BeanProxy<>(TreeNode.class);
        for(Map<String, Object> data:treeNodeList){
            TreeNode treeNode=beanProxy.getTarget(data);
            list.add(treeNode);
            treeNodeCodeMap.put(treeNode.getCode(), treeNode);
            treeNodeIdMap.put(treeNode.getId(), treeNode);
        }
        listNodes=list;
    }

    /**
     * The list is copied, so later changes to the caller's list are not seen. The TreeNode objects
     * are shared, though, and toTree and the level pass change them.
     */
    public TreeNodeConverter(List<? extends TreeNode> listNodes){
        List<TreeNode> list=new ArrayList<>();
        for(TreeNode treeNode:listNodes){
            treeNodeCodeMap.put(treeNode.getCode(), treeNode);
            treeNodeIdMap.put(treeNode.getId(), treeNode);
            list.add(treeNode);
        }
        this.listNodes=list;
    }

    public List<TreeNode> toTree(){
        List<TreeNode> treeNodeList=new ArrayList<>();// 顶层菜单
        for(TreeNode treeNode:listNodes){
            String parentCode=treeNode.getParentCode();
            // Every code was indexed in the constructor, so a child may come before its parent in
            // the list. Nodes whose parentCode matches no node, or matches their own code, become
            // roots. Children keep list order: in main, 100200 gets 100202 before 100201.
            if(treeNodeCodeMap.containsKey(parentCode)&&!treeNode.getCode().equals(parentCode)){
                TreeNode parentNode=treeNodeCodeMap.get(parentCode);
                List<TreeNode> children=parentNode.getChildren();
                if(children==null){
                    children=new ArrayList<>();
                    children.add(treeNode);
                    parentNode.setChildren(children);
                }else{
                    children.add(treeNode);
                }
            }else{
                treeNodeList.add(treeNode);
            }
        }
        // Cached for getTreeNodes. The children lists were appended to, so calling toTree again on
        // the same nodes adds each child a second time.
        this.treeNodeList= treeNodeList;
        return treeNodeList;
    }

    public static void main(String[] args) {
        TreeNode treeNode1=createTreeNode("100000",null);
        TreeNode treeNode2=createTreeNode("100100","100000");
        TreeNode treeNode3=createTreeNode("100200","100000");
        TreeNode treeNode8=createTreeNode("100201","100200");
        TreeNode treeNode4=createTreeNode("100202","100200");
        TreeNode treeNode5=createTreeNode("200000",null);
        TreeNode treeNode6=createTreeNode("200100","200000");
        TreeNode treeNode7=createTreeNode("200200","200000");
        List<TreeNode> treeNodes=new ArrayList<>();
        treeNodes.add(treeNode1);
        treeNodes.add(treeNode2);
        treeNodes.add(treeNode3);
        treeNodes.add(treeNode4);
        treeNodes.add(treeNode5);
        treeNodes.add(treeNode6);
        treeNodes.add(treeNode7);
        treeNodes.add(treeNode8);
        TreeNodeConverter treeNodeConverter=new TreeNodeConverter(treeNodes);
        List<TreeNode> tree=treeNodeConverter.toTree();
        System.out.println(tree);
        treeNodeConverter.initTreeLevel();

        List<Map<String,Object>> list= treeNodeConverter.transverse();

        for(Map<String,Object> map:list){
            System.out.println(map);
        }
    }


    private static TreeNode createTreeNode(String key,String parentCode) {
        TreeNode treeNode=new TreeNode();
        treeNode.setId(key);
        treeNode.setCode(key);
        treeNode.setName(key);
        treeNode.setParentCode(parentCode);
        return treeNode;
    }

    /**
     * Gives one map per node: toMap plus name and code entries for the node and for each ancestor.
     * The keys are built by StringUtil.append from "l", that node's level, and Name or Code. Once
     * initTreeLevel has run, node 100201 on level 3 gets entries for levels 3, 2 and 1 holding
     * 100201, 100200 and 100000.
     */
    public  List<Map<String,Object>> transverse(){
        List<Map<String,Object>> transverseList=new ArrayList<>();
        for(TreeNode treeNode:listNodes){
            Map<String,Object> data=treeNode.toMap();
            String parentCode=treeNode.getParentCode();
            String key=StringUtil.append("l",treeNode.getLevel());
            data.put(StringUtil.append(key,"Name"),treeNode.getName());
            data.put(StringUtil.append(key,"Code"),treeNode.getCode());
            setTransverse(data,treeNode.getCode(), parentCode);
            transverseList.add(data);
        }
        return transverseList;
    }

    /**
     * Walks up by parentCode under the same attach rule as toTree, stopping at the first node
     * whose parent is unknown or is itself.
     */
    private void setTransverse(Map<String,Object> data,String code,String parentCode){
        if(treeNodeCodeMap.containsKey(parentCode)&&!code.equals(parentCode)){
            TreeNode parentNode=treeNodeCodeMap.get(parentCode);
            String parentName=parentNode.getName();
            int parentLevel=parentNode.getLevel();
            String key= StringUtil.append("l",parentLevel);
            data.put(StringUtil.append(key,"Name"),parentName);
            data.put(StringUtil.append(key,"Code"),parentCode);
            setTransverse(data,parentCode, parentNode.getParentCode());
        }
    }

    /**
     * Roots get level 1, an allCode of "-" plus their code, and an allName equal to their name.
     * setChildren carries these down, so 100201 ends with level 3, allCode -100000-100200-100201
     * and allName 100000-100200-100201.
     */
    public List<TreeNode> initTreeLevel() {
        List<TreeNode> trees = getTreeNodes();
        for (TreeNode treeNode : trees) {
            int level = 1;
            String code = treeNode.getCode();
            treeNode.setLevel(level);
            treeNode.setAllCode("-" + code);
            treeNode.setAllName(treeNode.getName());
            setChildren(treeNode, level + 1, treeNode.getAllCode());
        }
        return trees;
    }

    private void setChildren(TreeNode parentNode,int level,String allCode){
        List<TreeNode> children=parentNode.getChildren();
        // Leaves end up with an empty list instead of null.
        if(children==null){
            parentNode.setChildren(new ArrayList<>());
        }else{
            for(TreeNode treeNode:children){
                treeNode.setLevel(level);
                treeNode.setAllCode(allCode+"-"+treeNode.getCode());
                treeNode.setAllName(parentNode.getAllName()+"-"+treeNode.getName());
                setChildren(treeNode,level+1,treeNode.getAllCode());
            }
        }
    }

    public List<TreeNode> portrait() {
        return initFullList();
    }

    /**
     * 初始化树形菜单列表
     */
    public List<TreeNode> initFullList() {
        // For each node, addNode first adds one copy per ancestor, nearest first. The node itself
        // is then added with state 0 and super fields pointing at itself. Any exception, such as
        // one from cloneBean, is rethrown as SysErrorException.
        try {
            List<TreeNode> nodeList=new ArrayList<>();
            for(TreeNode treeNode:listNodes){
                TreeNode parentTreeNode=treeNodeCodeMap.get(treeNode.getParentCode());
                addNode(parentTreeNode,treeNode,nodeList,treeNodeCodeMap);
                treeNode.setState(0);
                treeNode.setSuperCode(treeNode.getCode());
                treeNode.setSuperName(treeNode.getName());
                treeNode.setSuperLevel(treeNode.getLevel());
                nodeList.add(treeNode);
            }
            return nodeList;
        }catch (Exception e){

            throw new SysErrorException(e);
        }
    }

    /**
     * Each copy starts as a clone of the ancestor but takes the descendant's identity (a new id,
     * plus the descendant's name, code, level, allCode and parentCode) with state 1. The ancestor
     * remains only in the super fields and in properties not overwritten. The climb continues
     * while equalsCode() on the current ancestor is false and its parent code is found.
     */
    private void addNode(TreeNode parentTreeNode,TreeNode treeNode,List<TreeNode> nodeList,Map<String,TreeNode> treeNodeMap)
            throws Exception {
        if(parentTreeNode!=null){
            String id=IdGeneratorUtil.uuid32();
            TreeNode copyNode= (TreeNode) BeanUtils.cloneBean(parentTreeNode);
            copyNode.setId(id);
            copyNode.setName(treeNode.getName());
            copyNode.setCode(treeNode.getCode());
            copyNode.setLevel(treeNode.getLevel());
            copyNode.setAllCode(treeNode.getAllCode());
            copyNode.setParentCode(treeNode.getParentCode());
            copyNode.setState(1);
            copyNode.setSuperCode(parentTreeNode.getCode());
            copyNode.setSuperName(parentTreeNode.getName());
            copyNode.setSuperLevel(parentTreeNode.getLevel());
            nodeList.add(copyNode);
            if(!parentTreeNode.equalsCode()){
                parentTreeNode=treeNodeMap.get(parentTreeNode.getParentCode());
                addNode(parentTreeNode,treeNode,nodeList,treeNodeMap);
            }
        }
    }

    /**
     * Builds the tree on first use, so initTreeLevel works without an explicit toTree call.
     */
    public List<TreeNode> getTreeNodes() {
        if (treeNodeList == null) {
            return toTree();
        }
        return treeNodeList;
    }

    public List<TreeNode> getList() {
        return listNodes;
    }

    /**
     * Later nodes overwrite earlier ones with the same code.
     */
    public static Map<String,TreeNode> listToMap(List<TreeNode> treeNodes){
        Map<String,TreeNode> treeNodeMap=new HashMap<>();
        for(TreeNode treeNode:treeNodes){
            treeNodeMap.put(treeNode.getCode(),treeNode);
        }
        return treeNodeMap;
    }

    public TreeNode getTreeByCode(String code){
        return treeNodeCodeMap.get(code);
    }

    public TreeNode getTreeById(String id){
        return treeNodeIdMap.get(id);
    }


    /**
     * Overloaded methods share a name, so only the one that getMethods returns last survives.
     */
    public static Map<String,Method> initMethodMap(){
        Method[] methods=TreeNode.class.getMethods();
        Map<String,Method> methodMap=new HashMap<>();
        for(Method method:methods){
            methodMap.put(method.getName(),method);
        }
        return methodMap;
    }
}
