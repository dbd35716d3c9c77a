/*
 * Represents one node of the navigator tree for a single model object, identified by a type code,
 * an id, a display name and a parent node, with child nodes kept in a set. getImage picks the
 * node's icon by asking ReportProviderImpl about errors and then warnings. Those queries are
 * scoped by the id of the resource that EclipseRCPUtils.findProjectUI returns for this node, and
 * some list nodes also walk their children or the root held by SequencesViewer. getObject reloads
 * the model object through the matching ServiceFactory service. Both methods switch on the type
 * code, so setObject or setObjectType must run first, and equals and hashCode use the id, the type
 * and the parent.
 */
package org.briravio.bissap.plugins.navigator.viewers.delegates;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.ModelObject;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.utils.ResourceHelper;
import org.briravio.bissap.plugins.navigator.viewers.SequencesViewer;
import org.briravio.bissap.plugins.navigator.viewers.roots.SequencesRoot;
import org.briravio.bissap.resources.BiSSAPImageRegistry;
import org.briravio.bissap.resources.ImageSymbolicName;
import org.briravio.bissap.ui.viewers.delegates.AbstractBissapResource;
import org.briravio.bissap.ui.viewers.delegates.IBissapResource;
import org.briravio.bissap.verifier.reportProvider.impl.ReportProviderImpl;
import org.briravio.bisssap.plugins.ibatis.service.ApplicantService;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationDocumentService;
import org.briravio.bisssap.plugins.ibatis.service.ApplicationReferenceService;
import org.briravio.bisssap.plugins.ibatis.service.BissapProjectService;
import org.briravio.bisssap.plugins.ibatis.service.FeatureService;
import org.briravio.bisssap.plugins.ibatis.service.PriorityClaimService;
import org.briravio.bisssap.plugins.ibatis.service.SequenceService;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.springframework.dao.DataAccessException;

/**
 * The type codes used as case labels below, such as PROJECT, FEATURE and LIST, are not declared in
 * this class and are inherited through AbstractBissapResource or IBissapResource, as is
 * getChildrenArray.
 */
public class BissapUIResourceDelegate extends AbstractBissapResource {


  /**
   * Used only by getObject, to record data access failures before it returns null.
   */
  private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), BissapUIResourceDelegate.class);

  /**
   * Being hash-based, the set keeps no insertion order and drops a child equal to one it already
   * holds; since equality uses id, type and parent, two delegates for the same object under the
   * same parent count as one child.
   */
  private Set<IBissapResource> children;
  /**
   * Boxed value that getImage and getObject unbox when they switch on it, so it must be set to a
   * non-null code before either runs or the switch throws NullPointerException.
   */
  private Integer objectType;
  /**
   * Read by the APPLICATION_DOCUMENT icon lookup and folded into equals and hashCode, so
   * reassigning it while this node sits in some hash set changes its bucket and the set can no
   * longer find it.
   */
  private IBissapResource parent;
  private Long objectId;
  private String objectName;

  public BissapUIResourceDelegate() {
    // Collections.synchronizedSet guards single calls such as add and contains, but by the JDK
    // contract any iteration over the set must hold the set's own lock.
    children = Collections.synchronizedSet(new HashSet<IBissapResource>());
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#getChildren()
   */
  @Override
  public Set<IBissapResource> getChildren() {
    // Hands out the live set rather than a copy, so a caller's add or remove changes this node
    // directly, and iterating it must be synchronized on the returned set.
    return children;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#getImage()
   */
  @Override
  public Image getImage() {

    // Every case below, default included, assigns img exactly once, which is what lets the
    // compiler accept the return after the switch.
    Image img;
    // Each case checks errors first and asks about warnings only when no error was found, so an
    // error icon always takes precedence over a warning icon.
    boolean hasWarning = false;
    boolean hasError = false;

    // The LIST + X labels are constant int sums worked out at compile time, so each sum must
    // differ from every other label here or the class will not compile.
    switch (getObjectType()) {
    case PROJECT:
      // Only PROJECT keys its lookup on this node's own id through getErrors and getWarnings,
      // rather than on the id of the resource returned by findProjectUI.
      hasError = !ReportProviderImpl.getInstance().getErrors(objectId).isEmpty();
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_PROJECT_ERROR);
      }
      else {
        hasWarning = !ReportProviderImpl.getInstance().getWarnings(objectId).isEmpty();
        if (hasWarning) {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_PROJECT_WARNING);
        }
        else {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_PROJECT);
        }
      }
      break;
    case APPLICATION_DOCUMENT: // reported on its parent project
      // getParent() must be non-null when this icon is drawn, otherwise this line throws
      // NullPointerException; this node's own objectId plays no part in the lookup.
      hasError = !ReportProviderImpl.getInstance().getErrors(getParent().getObjectId()).isEmpty();
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TITLE_ERROR);
      }
      else {
        hasWarning = !ReportProviderImpl.getInstance().getWarnings(getParent().getObjectId()).isEmpty();
        if (hasWarning) {
          img =
              BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TITLE_WARNING);
        }
        else {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_TITLE);
        }
      }
      break;
    case APPLICANT:
      // The three-argument form takes the id from findProjectUI(this), the type code and this
      // node's id; findProjectUI is called again for the warning query instead of reusing the
      // first result.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              APPLICANT, objectId);
      if (hasError) {
        img =
            BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_APPLICANT_ERROR);
      }
      else {
        hasWarning =
            ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                APPLICANT, objectId);
        if (hasWarning) {
          img =
              BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_APPLICANT_WARNING);
        }
        else {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_APPLICANT);
        }
      }
      break;
    case APPLICATION_REFERENCE:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              APPLICATION_REFERENCE, objectId);
      if (hasError) {
        img =
            BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_REFERENCE_ERROR);
      }
      else {
        hasWarning =
            ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                APPLICATION_REFERENCE, objectId);
        if (hasWarning) {
          img =
              BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_REFERENCE_WARNING);
        }
        else {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_REFERENCE);
        }
      }
      break;
    // The four claim types have no warning icon. Only errors are checked for them.
    case INTERNATIONAL_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              INTERNATIONAL_PRIORITY_CLAIM, objectId);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case UNKNOWN_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              UNKNOWN_PRIORITY_CLAIM, objectId);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case NATIONAL_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              NATIONAL_PRIORITY_CLAIM, objectId);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case REGIONAL_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              REGIONAL_PRIORITY_CLAIM, objectId);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case SEQUENCE: // also checks the features of its single feature list

      // The sequence's own error is checked first, and the feature walk below runs only when that
      // check is false.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              SEQUENCE, objectId);

      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_ERROR);
      }
      else {
        // Feature errors count only when the sequence has exactly one child. That child's children
        // are the features, checked under FEATURE. With no child, or more than one, the features
        // are skipped.
        IBissapResource[] featureList = getChildrenArray();

        if (featureList.length == 1) {
          // hasError is overwritten on each pass and the loop stops at the first true value, so it
          // ends true only if some feature has an error. With features a, b and c where only b has
          // one, a gives false, b gives true, and c is never queried. An empty feature list leaves
          // hasError false from the check above.
          for (IBissapResource feature : featureList[0].getChildrenArray()) {
            hasError =
                ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                    FEATURE, feature.getObjectId());

            if (hasError) {
              break;
            }
          }
        }

        if (hasError) {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_ERROR);
        }
        else {
          // Reached only when neither the sequence nor any of its features has an error; its own
          // warning is checked before its features are walked.
          hasWarning =
              ReportProviderImpl.getInstance().hasWarning(
                  EclipseRCPUtils.findProjectUI(this).getObjectId(), SEQUENCE, objectId);
          if (hasWarning) {
            img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_WARNING);
          }
          else {
            // The children array is fetched again here, so a child added since the error walk is
            // included in the warning walk.
            IBissapResource[] warningFeatureList = getChildrenArray();

            if (warningFeatureList.length == 1) {
              for (IBissapResource feature : warningFeatureList[0].getChildrenArray()) {
                hasWarning =
                    ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                        FEATURE, feature.getObjectId());

                if (hasWarning) {
                  break;
                }
              }
            }

            if (hasWarning) {
              img =
                  BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_WARNING);
            }
            else {
              img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE);
            }
          }
        }
      }
      break;
    case FEATURE:
      // A single feature has no warning icon, so only its error state is queried.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              FEATURE, objectId);

      if (hasError) {
        img =
            BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_FEATURE_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_FEATURE);
      }
      break;
    case LIST + APPLICANT:
      // Both queries use the two-argument form with no object id, once for APPLICANT and once for
      // LIST + APPLICANT; because || short-circuits, the second query runs only when the first
      // returns false.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              APPLICANT)
              || ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                  LIST + APPLICANT);
      if (hasError) {
        img =
            BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_APPLICANT_ERROR);
      }
      else {
        hasWarning =
            ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                APPLICANT)
                || ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                    LIST + APPLICANT);
        if (hasWarning) {
          img =
              BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_APPLICANT_WARNING);
        }
        else {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_APPLICANT);
        }
      }
      break;
    case LIST + PRIORITY_CLAIM: // list of all priority claims
      // The four claim types are tried in this order and the first true result ends the chain.
      // Unlike the applicant and reference lists, LIST + PRIORITY_CLAIM itself is never queried,
      // and no warning icon is chosen.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              UNKNOWN_PRIORITY_CLAIM)
              || ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                  NATIONAL_PRIORITY_CLAIM)
              || ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                  REGIONAL_PRIORITY_CLAIM)
              || ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                  INTERNATIONAL_PRIORITY_CLAIM);

      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case LIST + INTERNATIONAL_PRIORITY_CLAIM:
      // Each single-type claim list asks only about its own claim type, not about the LIST + code
      // that labels the case.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              INTERNATIONAL_PRIORITY_CLAIM);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case LIST + UNKNOWN_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              UNKNOWN_PRIORITY_CLAIM);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case LIST + NATIONAL_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              NATIONAL_PRIORITY_CLAIM);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case LIST + REGIONAL_PRIORITY_CLAIM:
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              REGIONAL_PRIORITY_CLAIM);
      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_CLAIM);
      }
      break;
    case LIST + APPLICATION_REFERENCE:
      // Follows the applicant list pattern: the type without an id, then the list code, for errors
      // and afterwards for warnings.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              APPLICATION_REFERENCE)
              || ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                  LIST + APPLICATION_REFERENCE);
      if (hasError) {
        img =
            BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_REFERENCE_ERROR);
      }
      else {
        hasWarning =
            ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                APPLICATION_REFERENCE)
                || ReportProviderImpl.getInstance().hasWarning(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                    LIST + APPLICATION_REFERENCE);
        if (hasWarning) {
          img =
              BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_REFERENCE_WARNING);
        }
        else {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_REFERENCE);
        }
      }
      break;
    case LIST + SEQUENCE:

      // The sequence list first checks sequences project-wide and the list itself. Only then does
      // it walk each sequence and its features.
      hasError =
          ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
              SEQUENCE)
              || ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                  LIST + SEQUENCE);

      if (hasError) {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_ERROR);
      }
      else {

        // The per-sequence walk takes its sequences from the SequencesViewer root rather than from
        // this node's own children.
        SequencesRoot seqRoot = SequencesViewer.getInstance().getRoot();

        // With no root the plain sequence icon is returned at once, and no warning query of any
        // kind runs.
        if (seqRoot == null) {
          img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE);
        }
        else {
          // The SEQUENCES label lets the inner feature loop leave both loops in one step. hasError
          // keeps the last value written, which is true only when a break happened; for example,
          // sequence s1 with clean features gives false, then s2 with an error gives true and
          // stops the walk. A root with no children leaves hasError false.
          SEQUENCES: for (IBissapResource sequence : seqRoot.getChildrenArray()) {
            hasError =
                ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                    SEQUENCE, sequence.getObjectId());

            if (hasError) {
              break SEQUENCES;
            }
            else {
              IBissapResource[] featureList = sequence.getChildrenArray();

              if (featureList.length == 1) {
                for (IBissapResource feature : featureList[0].getChildrenArray()) {
                  hasError =
                      ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                          FEATURE, feature.getObjectId());

                  if (hasError) {
                    break SEQUENCES;
                  }
                }
              }
            }

          }

          if (hasError) {
            img =
                BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_ERROR);
          }
          else {
            // Project-wide warnings are asked in the same two forms as the error check above, and
            // the per-sequence walk runs only if both are false.
            hasWarning =
                ReportProviderImpl.getInstance().hasWarning(
                    EclipseRCPUtils.findProjectUI(this).getObjectId(), SEQUENCE)
                    || ReportProviderImpl.getInstance().hasWarning(
                        EclipseRCPUtils.findProjectUI(this).getObjectId(), LIST + SEQUENCE);
            if (hasWarning) {
              img =
                  BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_WARNING);
            }
            else {
              // Mirrors the error walk above: per sequence under SEQUENCE, then its features under
              // FEATURE, using the same single-child rule.
              SEQUENCES: for (IBissapResource sequence : seqRoot.getChildrenArray()) {
                // Reusing the SEQUENCES label is legal because the earlier labeled loop has
                // already ended; a break here leaves only this second loop.
                hasWarning =
                    ReportProviderImpl.getInstance().hasWarning(
                        EclipseRCPUtils.findProjectUI(this).getObjectId(), SEQUENCE,
                        sequence.getObjectId());
                if (hasWarning) {
                  break SEQUENCES;
                }
                else {
                  IBissapResource[] featureList = sequence.getChildrenArray();

                  if (featureList.length == 1) {
                    for (IBissapResource feature : featureList[0].getChildrenArray()) {
                      hasWarning =
                          ReportProviderImpl.getInstance().hasWarning(
                              EclipseRCPUtils.findProjectUI(this).getObjectId(), FEATURE,
                              feature.getObjectId());

                      if (hasWarning) {
                        break SEQUENCES;
                      }
                    }
                  }
                }
              }

              if (hasWarning) {
                img =
                    BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE_WARNING);
              }
              else {
                img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_SEQUENCE);
              }
            }

          }
        }
      }
      break;
    case LIST + FEATURE:
      // Walks this node's own children as features, not the children of a single feature list.
      // hasError starts false, so a list with no children gets the plain icon; only errors are
      // considered.
      for (IBissapResource feature : getChildrenArray()) {
        hasError =
            ReportProviderImpl.getInstance().hasError(EclipseRCPUtils.findProjectUI(this).getObjectId(),
                FEATURE, feature.getObjectId());

        if (hasError) {
          break;
        }
      }

      if (hasError) {
        img =
            BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_FEATURE_ERROR);
      }
      else {
        img = BiSSAPImageRegistry.getInstance().getImage(ImageSymbolicName.IMG_ICON_FEATURE);
      }
      break;
    default:
      // Any type code without a case gets no icon, so callers have to handle a null image.
      img = null;
      break;
    }

    return img;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#getName()
   */
  @Override
  public String getName() {
    // Null until setObject has been given a non-null object; no other method in this class assigns
    // objectName.
    return objectName;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#getObject()
   */
  @Override
  public ModelObject getObject() {
    // Nothing is cached: each call goes back to a service and loads the object again by
    // getObjectId().
    try {
      switch (getObjectType()) {
      case PROJECT:
        final BissapProjectService projSer = ServiceFactory.getInstance().getBissapProjectService();
        return projSer.findById(getObjectId());

      case APPLICATION_DOCUMENT:
        final ApplicationDocumentService appDocSer = ServiceFactory.getInstance()
            .getApplicationDocumentService();
        return appDocSer.findById(getObjectId());

      case APPLICATION_REFERENCE:
        final ApplicationReferenceService appRefService = ServiceFactory.getInstance()
            .getApplicationReferenceService();
        return appRefService.findById(getObjectId());
      case INTERNATIONAL_PRIORITY_CLAIM:
        // All four claim types load through the same PriorityClaimService.findById, so the claim
        // type decides only the icon, not how the object is loaded.
        final PriorityClaimService claimService = ServiceFactory.getInstance().getPriorityClaimService();
        return claimService.findById(getObjectId());
      case UNKNOWN_PRIORITY_CLAIM:
        final PriorityClaimService epoClaimService = ServiceFactory.getInstance().getPriorityClaimService();
        return epoClaimService.findById(getObjectId());
      case NATIONAL_PRIORITY_CLAIM:
        final PriorityClaimService natClaimService = ServiceFactory.getInstance().getPriorityClaimService();
        return natClaimService.findById(getObjectId());
      case REGIONAL_PRIORITY_CLAIM:
        final PriorityClaimService otherclaimService = ServiceFactory.getInstance().getPriorityClaimService();
        return otherclaimService.findById(getObjectId());
      case APPLICANT:
        final ApplicantService appSer = ServiceFactory.getInstance().getApplicantService();
        return appSer.findById(getObjectId());

      case SEQUENCE:
        final SequenceService seqSer = ServiceFactory.getInstance().getSequenceService();
        return seqSer.findById(getObjectId());
      case FEATURE:
        final FeatureService featSer = ServiceFactory.getInstance().getFeatureService();
        return featSer.findById(getObjectId());

      // An unknown type code, including any LIST + code, yields null without any service call.
      default:
        return null;
      }
    }
    catch (final DataAccessException e) {
      // The DataAccessException is logged and swallowed, so a null result can mean either an
      // unknown type or a failed load; other runtime exceptions reach the caller.
      LOG.error(e);
    }
    return null;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#getObjectId()
   */
  @Override
  public Long getObjectId() {
    return objectId;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#getParent()
   */
  @Override
  public IBissapResource getParent() {
    return parent;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#addChild(org.briravio.bissap.ui.viewers.
   * delegates.IBissapResource)
   */
  @Override
  public void addChild(IBissapResource child) {
    // Does not set the child's parent. Because the child's hash includes its parent, setParent
    // should be called on the child before it is added here, or later lookups in this set may miss
    // it.
    children.add(child);
  }

  /**
   * @return the objectType
   */
  @Override
  public Integer getObjectType() {
    return objectType;
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.viewers.delegates.IBissapResource#setObject(org.briravio.bissap.model.ModelObject)
   */
  @Override
  public void setObject(ModelObject object) {

    // A null object is ignored and every field keeps its previous value; the parent and children
    // are never touched here.
    if (object != null) {
      // The type goes through setObjectType, while the id is stored directly, so a null id from
      // getId() replaces the old one, which setObjectId would not allow.
      setObjectType(ResourceHelper.discoverType(object));
      objectName = ResourceHelper.discoverName(object);
      objectId = object.getId();
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.viewers.delegates.IBissapResource#setObjectId(java.lang.Long)
   */
  @Override
  public void setObjectId(Long id) {
    // A null id is ignored, so the previous id stays in place.
    if (id != null) {
      this.objectId = id;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * org.briravio.bissap.ui.viewers.delegates.IBissapResource#setObjectType(java.lang.Integer )
   */
  @Override
  public void setObjectType(Integer objectType) {
    // Accepts null, which leaves getImage and getObject unable to switch until a code is set
    // again.
    this.objectType = objectType;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.briravio.bissap.ui.viewers.delegates.IBissapResource#setParent(org.briravio.bissap.ui.viewers
   * .delegates.IBissapResource)
   */
  @Override
  public void setParent(IBissapResource parent) {
    // Changing the parent changes hashCode, so a node already held in a hash set must be removed
    // before this call and added back afterwards.
    this.parent = parent;
  }

  @Override
  public boolean isList() {
    // Returns false whatever objectType holds, including the LIST + codes that getImage handles.
    return false;
  }

  /**
   * @param children the children to set
   */
  public void setChildren(Set<IBissapResource> children) {
    // Stores the given set as it is, without copying it, so the synchronized wrapper from the
    // constructor is lost unless the caller passes in a wrapped set.
    this.children = children;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The constant term is the same for every instance, so only the three fields below tell hashes
    // apart. With all three null: 31 + 1237 = 1268, then 1268 × 31 = 39308, 39308 × 31 = 1218548,
    // and 1218548 × 31 = 37774988.
    result = prime * result + 1237;
    result = prime * result + ((objectId == null) ? 0 : objectId.hashCode());
    result = prime * result + ((objectType == null) ? 0 : objectType.hashCode());
    // When the parent is another delegate of this class, its hash includes its own parent, so the
    // value depends on the whole chain of parents up to the root.
    result = prime * result + ((parent == null) ? 0 : parent.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    // Equality looks at the runtime class, objectId, objectType and parent, the same fields that
    // hashCode mixes.
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Comparing exact runtime classes means an instance of a subclass never equals an instance of
    // this class, which keeps equals symmetric.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final BissapUIResourceDelegate other = (BissapUIResourceDelegate) obj;
    // Two null ids count as equal, so unset delegates with the same type and parent are equal to
    // each other.
    if (objectId == null) {
      if (other.objectId != null) {
        return false;
      }
    }
    else if (!objectId.equals(other.objectId)) {
      return false;
    }
    if (objectType == null ? other.objectType != null : !objectType.equals(other.objectType)) {
      return false;
    }
    // The parent is compared with its own equals, which for a delegate of this class in turn
    // compares that node's parent, all the way up the chain.
    if (parent == null ? other.parent != null : !parent.equals(other.parent)) {
      return false;
    }
    return true;
  }



}
